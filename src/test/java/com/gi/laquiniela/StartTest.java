/*
 * Covers the first steps after launch: the legal note on a first start, the four-page tutorial
 * with its page dots, going straight to main once the legal flag is stored, and the alert shown
 * when no network is active. The accepted flag lives in the infoLegalAcepted preferences file,
 * under a key of the same name; laterStartOpensMainDirectly writes it before launch to skip both
 * screens. Each test starts its own host, and tearDown stops it.
 */
package com.gi.laquiniela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.laquiniela.fragment.InfoLegalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppHost;

/** Jobs 1-3: the start from Splash, the legal note and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Assigned at the start of each test and stopped by tearDown after it.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the preferences file that holds the legal-note flag; mode 0 is private.
     */
    private SharedPreferences legalFlag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("infoLegalAcepted", 0);
    }

    @Test
    public void firstStartShowsLegalNoteThenTutorialThenMain() throws Exception {
        host = AppHost.start();
        host.launch();
        // On a first start no flag is stored, so Splash hands over to the legal note and the flag
        // still reads false.
        assertTrue(host.runUntil(() -> host.current() instanceof InfoLegalActivity, 60000));
        assertFalse(legalFlag().getBoolean("infoLegalAcepted", false));

        // Accepting the note stores the flag as true and moves on to the tutorial.
        host.current().findViewById(R.id.button_info_legal).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof TutorialActivity, 30000));
        assertTrue(legalFlag().getBoolean("infoLegalAcepted", false));

        // four pages; a swipe to the next page moves the lit dot with it
        TutorialActivity tutorial = (TutorialActivity) host.current();
        assertEquals(4, tutorial.pager.getAdapter().getCount());
        swipeLeft(tutorial.pager);
        // host.frame() runs on every poll, so the pager can move between checks until page 1 and
        // its lit dot are both in place.
        assertTrue(host.runUntil(() -> {
            host.frame();
            return tutorial.pager.getCurrentItem() == 1 && dot(tutorial.indicator2) == R.drawable.tut_slide_circle_on;
        }, 30000));
        assertEquals(R.drawable.tut_slide_circle_off, dot(tutorial.indicator1));
        assertEquals(R.drawable.tut_slide_circle_off, dot(tutorial.indicator3));
        assertEquals(R.drawable.tut_slide_circle_off, dot(tutorial.indicator4));

        // Omitir skips the remaining pages; main comes up and the tutorial is finishing.
        tutorial.findViewById(R.id.textViewOmitir).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void laterStartOpensMainDirectly() throws Exception {
        host = AppHost.start();
        legalFlag().edit().putBoolean("infoLegalAcepted", true).commit();
        host.launch();
        // Waits only until Splash is left, then checks that main came next rather than the legal
        // note or the tutorial.
        assertTrue(host.runUntil(() -> !(host.current() instanceof Splash), 60000));
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void offlineStartShowsNoConnectionAlert() throws Exception {
        host = AppHost.start();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline before the launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.launch();
        // its OK ends the process: not pressed here
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The message is compared with the no_connection string resource, not with literal text.
        assertEquals(app.getString(R.string.no_connection), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(host.current() instanceof Splash);
    }

    /**
     * Returns the resource id the indicator's drawable was created from, so on and off dots are
     * told apart by resource.
     */
    private static int dot(ImageView indicator) {
        return shadowOf(indicator.getDrawable()).getCreatedFromResId();
    }

    /** A finger's quick drag from right to left across the pager. */
    private void swipeLeft(android.view.View pager) {
        // Starts halfway down at 90% of the width and moves left 7% of the width ten times, 70% in
        // all, ending at 20%; the moves are 10 ms apart and UP comes at 110 ms, and every event
        // shares the same down time.
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.07f;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
    }
}
