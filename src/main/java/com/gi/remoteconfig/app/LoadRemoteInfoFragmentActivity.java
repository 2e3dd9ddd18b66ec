/*
 * Runs a splash screen. On creation it starts one background thread that fetches the remote config
 * when none is held yet or a reload is forced, and then calls the subclass's loadData(). The
 * result is posted to the main looper, delayed by whatever is left of getSplashDuration(), so the
 * splash stays up at least that long. When it arrives, the optional progress bar added in
 * onPostCreate is hidden, and onRemoteInfoLoaded() runs only if the activity isn't finishing and
 * isLoadSuccessful accepts the result. The config is kept in a static field, so every instance
 * shares it.
 */
package com.gi.remoteconfig.app;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.gi.remoteconfig.data.RemoteConfig;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A splash activity: on create it fetches the remote config and runs loadData() on a background
 * thread, then, once the splash duration has passed, calls onRemoteInfoLoaded() on the main thread
 * if the load succeeded.
 */
public abstract class LoadRemoteInfoFragmentActivity extends FragmentActivity {

    /**
     * Static, so a config fetched by one splash is reused by the next unless isReloadForced() says
     * otherwise. It stays null until a fetch gets a 2xx answer.
     */
    private static RemoteConfig remoteConfig;

    /**
     * Set only in onPostCreate when isProgressVisible() is true; otherwise it stays null and the
     * posted runnable skips it.
     */
    private ProgressBar progressBar;

    protected abstract boolean isProgressVisible();

    protected abstract boolean isReloadForced();

    /**
     * Called on the background thread after any config fetch, so getRemoteConfig() is current
     * while it runs. Its result goes unchanged to isLoadSuccessful on the main thread.
     */
    protected abstract Integer loadData();

    protected abstract boolean isLoadSuccessful(Integer result);

    protected abstract String getConfigUrl();

    protected abstract void onRemoteInfoLoaded();

    /**
     * Minimum time in milliseconds the splash is shown; 0 lets onRemoteInfoLoaded run as soon as
     * loading ends.
     */
    public long getSplashDuration() {
        return 0;
    }

    protected RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the thread starts, so the fetch and loadData() both count toward the splash
        // duration.
        final long startTime = SystemClock.uptimeMillis();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (remoteConfig == null || isReloadForced()) {
                    fetchRemoteConfig();
                }
                final Integer result = loadData();
                // Example: a 3000 ms splash whose loading took 1200 ms leaves a delay of 1800 ms.
                // Loading that outlasts the splash gives a negative value, which Math.max turns
                // into an immediate post.
                long remaining = getSplashDuration() - (SystemClock.uptimeMillis() - startTime);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Skipping when finishing keeps onRemoteInfoLoaded from running for an
                        // activity the user already left during the splash.
                        if (!isFinishing() && isLoadSuccessful(result)) {
                            onRemoteInfoLoaded();
                        }
                    }
                }, Math.max(0, remaining));
            }
        }).start();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate so the bar is added over whatever content the subclass set in its
        // onCreate.
        if (isProgressVisible()) {
            progressBar = new ProgressBar(this);
            addContentView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** A failed fetch is not fatal: the config held before, if any, stays. */
    private void fetchRemoteConfig() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getConfigUrl()).openConnection();
            try {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                int status = connection.getResponseCode();
                // Only a 2xx status creates a new config, and the response body is never read.
                if (status >= 200 && status < 300) {
                    remoteConfig = new RemoteConfig();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showAlertDialog(int titleRes, String title, String message, int messageRes, int positiveRes,
                                   OnClickListener positive, Integer negativeRes, OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A nonzero titleRes wins over title. For the message the order is reversed: the string
        // wins over messageRes.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        } else if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        } else if (messageRes != 0) {
            builder.setMessage(messageRes);
        }
        builder.setPositiveButton(positiveRes, positive);
        if (negativeRes != null) {
            builder.setNegativeButton(negativeRes, negative);
        }
        // Not cancelable, so Back can't dismiss the dialog; the user has to press a button.
        builder.setCancelable(false);
        builder.show();
    }
}
