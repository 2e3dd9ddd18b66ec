/*
 * Robolectric tests of the TimeManager singleton. A handler registered for an event id and period
 * receives messages on the main looper, and each message that isn't suppressed reaches handleTick
 * with the period as its tick time. The first test checks that nothing arrives before start() and
 * that suppressEvent drops exactly one tick. The second checks that ticks keep coming while other
 * events are registered and unregistered in a tight loop. Both stop and unregister in finally
 * blocks because INSTANCE outlives each test.
 */
package com.gi.androidutilities.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ticks that drive the live refresh of the round and results screens. */
@RunWith(RobolectricTestRunner.class)
public class TimeManagerTest {

    private static final int EVENT = 77;
    private static final long PERIOD = 30;

    /**
     * arrivals counts every dispatched message and ticks only those that reach handleTick, so
     * their difference is the number of suppressed ticks.
     */
    private static class CountingHandler extends TimeManager.EventHandler {
        int arrivals;
        int ticks;
        Long lastTick;

        @Override
        public void dispatchMessage(Message msg) {
            arrivals++;
            super.dispatchMessage(msg);
        }

        @Override
        public void handleTick(Long tickTime) {
            ticks++;
            lastTick = tickTime;
        }
    }

    @Test
    public void ticksOnlyOnceStartedAndSkipsOneSuppressedTick() throws Exception {
        TimeManager manager = TimeManager.INSTANCE;
        // Stopped first so state left in the singleton by an earlier test can't deliver ticks
        // before start().
        manager.stop();
        CountingHandler handler = new CountingHandler();
        manager.register(EVENT, PERIOD, handler);
        try {
            Thread.sleep(PERIOD * 5);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, handler.arrivals);

            manager.suppressEvent(EVENT, PERIOD);
            manager.start();
            long end = System.currentTimeMillis() + 5000;
            while (handler.arrivals < 3 && System.currentTimeMillis() < end) {
                Thread.sleep(PERIOD);
                shadowOf(Looper.getMainLooper()).idle();
            }
            manager.stop();
            assertTrue(handler.arrivals >= 3);
            // Exactly one message arrived without becoming a tick: the one dropped by
            // suppressEvent.
            assertEquals(handler.arrivals - 1, handler.ticks);
            // The tick time passed to handleTick equals the registered period, 30.
            assertEquals(Long.valueOf(PERIOD), handler.lastTick);
        } finally {
            manager.stop();
            manager.unregister(EVENT, PERIOD);
        }
    }

    @Test
    public void keepsTickingWhileOtherEventsRegisterAndUnregister() throws Exception {
        TimeManager manager = TimeManager.INSTANCE;
        CountingHandler handler = new CountingHandler();
        CountingHandler[] others = new CountingHandler[20];
        for (int i = 0; i < others.length; i++) {
            others[i] = new CountingHandler();
        }
        manager.register(EVENT, 1, handler);
        manager.start();
        try {
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                for (int i = 0; i < others.length; i++) {
                    manager.register(EVENT + 1 + i, 1, others[i]);
                }
                for (int i = 0; i < others.length; i++) {
                    manager.unregister(EVENT + 1 + i, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            int arrivals = handler.arrivals;
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            // Arrivals still grow after the loop, so registering and unregistering 20 other events
            // each round did not stop the first event from ticking.
            assertTrue(handler.arrivals > arrivals);
        } finally {
            manager.stop();
            manager.unregister(EVENT, 1);
        }
    }
}
