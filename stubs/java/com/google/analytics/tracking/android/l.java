package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Analytics SDK's activity tracker (obfuscated name l), which can't be had
 * here: one tracker for the app, a(Activity) and b(Activity) for an activity's start and stop,
 * logged and kept in memory, where a test can read them.
 */
public class l extends ai {

    private static final String TAG = "GoogleAnalytics";

    /** "start NAME" and "stop NAME" entries, NAME the activity's simple class name. */
    public static final List<String> activities = Collections.synchronizedList(new ArrayList<String>());

    private static l instance;

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    public void a(Activity activity) {
        Log.d(TAG, "start " + activity.getClass().getSimpleName());
        activities.add("start " + activity.getClass().getSimpleName());
    }

    public void b(Activity activity) {
        Log.d(TAG, "stop " + activity.getClass().getSimpleName());
        activities.add("stop " + activity.getClass().getSimpleName());
    }
}
