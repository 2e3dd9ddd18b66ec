package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK's tracker (obfuscated name ai), which can't be had here:
 * a(String, String) sets a field that goes with every later hit, a(Map) sends a hit. The hits are
 * logged and kept in memory, where a test can read them.
 */
public class ai {

    private static final String TAG = "GoogleAnalytics";

    /** Every hit sent, with the fields that were set at the time. */
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<String, String> fields = new HashMap<String, String>();

    public synchronized void a(String key, String value) {
        fields.put(key, value);
    }

    public synchronized void a(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        Log.d(TAG, "hit " + hit);
        hits.add(hit);
    }
}
