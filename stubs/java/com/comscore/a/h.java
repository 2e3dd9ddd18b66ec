package com.comscore.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the comScore SDK's static entry point (obfuscated name h), which can't be had here.
 * Each call is logged and kept in memory as an entry of calls, where a test can read it.
 */
public final class h {

    private static final String TAG = "comScore";

    /** One entry a call, in order: "context", "b NAME", "a ID", "c SECRET", "a true", "foreground", "background". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private h() {
    }

    private static void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
    }

    public static void a(Context context) {
        record("context");
    }

    public static void b(String value) {
        record("b " + value);
    }

    public static void a(String value) {
        record("a " + value);
    }

    public static void c(String value) {
        record("c " + value);
    }

    public static void a(boolean value) {
        record("a " + value);
    }

    public static void a() {
        record("foreground");
    }

    public static void b() {
        record("background");
    }
}
