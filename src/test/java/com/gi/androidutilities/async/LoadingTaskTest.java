/*
 * Robolectric tests of LoadingTask over a FrameLayout. While the task runs, a loading view with
 * ResourceIds.Ids.loadingViewId is added as the last child and the other children are hidden; this
 * includes the android.R.id.empty child, whose text1 is also cleared. When the task finishes or is
 * cancelled, the loading view is removed and the content reappears. The empty view shows only
 * after showEmptyMessage. A CountDownLatch holds doInBackground so the running state can be
 * checked.
 */
package com.gi.androidutilities.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gi.androidutilities.ResourceIds;
import com.gi.laquiniela.R;

/** The loading view that every list and round screen shows while its data loads. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTaskTest {

    /** A task over the container that runs until release is counted down. */
    private static LoadingTask<Void, Void, Void> waitingTask(Context context, FrameLayout container, final CountDownLatch release) {
        return new LoadingTask<Void, Void, Void>(context, container, false) {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Blocks the background thread until the test counts the latch down, so the
                    // running state stays stable while it is asserted. An interrupt, as sent by
                    // cancel(true), ends the wait early and restores the flag.
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        };
    }

    /**
     * Polls for up to 5 seconds, idling the main looper each time so onPostExecute or onCancelled
     * can run there. On timeout it returns without failing and leaves the caller's asserts to
     * catch it.
     */
    private static void runUntilFinished(AsyncTask<?, ?, ?> task) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void coversTheChildrenWhileRunningAndShowsThemAfter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        TextView content = new TextView(context);
        container.addView(content);
        FrameLayout empty = new FrameLayout(context);
        empty.setId(android.R.id.empty);
        TextView message = new TextView(context);
        message.setId(android.R.id.text1);
        message.setText("old");
        empty.addView(message);
        container.addView(empty);

        final CountDownLatch release = new CountDownLatch(1);
        LoadingTask<Void, Void, Void> task = waitingTask(context, container, release);
        task.execute();

        // Checked right after execute(): the loading view is already in place because onPreExecute
        // runs synchronously on the calling thread.
        View loading = container.getChildAt(container.getChildCount() - 1);
        assertEquals(ResourceIds.Ids.loadingViewId, loading.getId());
        assertSame(loading, container.findViewById(ResourceIds.Ids.loadingViewId));
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // The message is cleared as well as hidden, so stale text such as old can't show after the
        // load.
        assertEquals("", message.getText().toString());

        release.countDown();
        runUntilFinished(task);
        assertNull(container.findViewById(ResourceIds.Ids.loadingViewId));
        assertEquals(View.VISIBLE, content.getVisibility());
        // After a normal finish the empty view stays hidden; only showEmptyMessage makes it
        // visible with the given string.
        assertEquals(View.GONE, empty.getVisibility());

        task.showEmptyMessage(R.string.mytickets_no_available);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.mytickets_no_available), message.getText().toString());
    }

    @Test
    public void cancellingRemovesTheLoadingViewAndShowsTheChildren() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        TextView content = new TextView(context);
        container.addView(content);

        final CountDownLatch release = new CountDownLatch(1);
        LoadingTask<Void, Void, Void> task = waitingTask(context, container, release);
        task.execute();
        assertEquals(View.GONE, content.getVisibility());

        // cancel(true) interrupts the latch wait, so the task ends without release ever being
        // counted down.
        task.cancel(true);
        runUntilFinished(task);
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        assertNull(container.findViewById(ResourceIds.Ids.loadingViewId));
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
