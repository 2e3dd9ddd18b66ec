/*
 * Sends a tag and message to android.util.Log at the debug, info or error level; every method is
 * static and the private constructor blocks instances.
 */
package com.gi.androidutilities.util.log;

import android.util.Log;

/**
 * The libraries' logger, over android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
