package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent, which can't be had here. It logs what it is
 * given and keeps it in memory, where a test can read it.
 */
public final class FlurryAgent {

    private static final String TAG = FlurryAgent.class.getSimpleName();

    /** "start KEY" and "end" entries, in the order the sessions were started and ended. */
    public static final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());

    /** Names of the logged events; eventParameters holds their parameters at the same index. */
    public static final List<String> eventNames = Collections.synchronizedList(new ArrayList<String>());

    public static final List<Map<String, String>> eventParameters = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "start session " + apiKey);
        sessions.add("start " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "end session");
        sessions.add("end");
    }

    public static synchronized void logEvent(String name, Map<String, String> parameters) {
        Log.d(TAG, "event " + name + " " + parameters);
        eventNames.add(name);
        eventParameters.add(parameters);
    }
}
