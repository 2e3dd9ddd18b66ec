package com.gi.laquiniela;

import android.app.Activity;

import com.gi.androidutilities.async.TimeManager;

/**
 * Runs the refresh timer while the main screen has the window focus.
 */
public class FocusTracker {

    public static void onFocusChanged(boolean hasFocus, Activity activity) {
        if (hasFocus) {
            TimeManager.INSTANCE.start();
        } else {
            TimeManager.INSTANCE.stop();
        }
    }

    public static void release(Activity activity) {
        TimeManager.INSTANCE.stop();
    }
}
