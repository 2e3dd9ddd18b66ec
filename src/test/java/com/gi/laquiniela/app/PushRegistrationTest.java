/*
 * Runs PushRegistration against a StandInServer started on stubs/content, with PushServer
 * installed on it and HTTP traffic routed there through the http.proxyHost and http.proxyPort
 * properties. C2dmStandIn delivers registration answers and messages: the test thread pumps it
 * while a worker thread blocks in waitForRegistration. setUp clears PushManager's static instance
 * so each test gets a new one, and tearDown stops the server and removes the proxy properties.
 */
package com.gi.laquiniela.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.gi.pushlibrary.PushManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.C2dmStandIn;
import standin.PushServer;
import standin.StandInServer;

/** Registration through the C2DM stand-in and the push server stand-in, and a received message. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private static final PushRegistration PUSH = PushRegistration.INSTANCE;

    private Application app;
    private StandInServer server;
    private PushServer pushServer;
    private C2dmStandIn c2dm;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("stubs/content"));
        pushServer = PushServer.install(server);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        c2dm = new C2dmStandIn(app);
        // A new process: no push manager yet.
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Runs the blocking wait on its own thread and pumps for up to 15000 ms until it is done;
     * get() then returns the result, or rethrows what the worker threw, and blocks if the pump
     * gave up first.
     */
    private String waitForRegistration() throws Exception {
        FutureTask<String> wait = new FutureTask<String>(() -> PUSH.waitForRegistration(app));
        new Thread(wait).start();
        c2dm.pumpUntil(wait::isDone, 15000);
        return wait.get();
    }

    /**
     * Fails unless exactly one device is registered, then returns that device's topics in order.
     */
    private List<String> serverTopics() {
        assertEquals(1, pushServer.devices().size());
        return pushServer.devices().iterator().next().topics();
    }

    @Test
    public void registersTheTopicsAndSendsTheChoicesAgain() throws Exception {
        // The later check expects 13, 14, 16 and 17 once roundFinished is turned off, so
        // roundFinishedCode is 15 in this order of five.
        List<String> topics = Arrays.asList(PushRegistration.newTicketCode, PushRegistration.finalSignsCode,
                PushRegistration.roundFinishedCode, PushRegistration.prizesCode, PushRegistration.jackpotsCode);
        // Registers, then queues every topic; the wait returns register_success once the server
        // holds all five.
        PUSH.register(app, QuinielaResources.PushProvider.Google);
        for (String topic : topics) {
            PUSH.addPending(PUSH.toEntry(topic));
        }
        assertEquals("register_success", waitForRegistration());
        assertTrue(PushManager.getInstance().isRegistered(app));
        assertEquals(topics, serverTopics());

        // Turning one preference off starts a new registration that sends the remaining choices,
        // in the same order.
        PUSH.setPreference(app, PushRegistration.roundFinishedKey, PushRegistration.roundFinishedKey, false);
        assertEquals("register_success", waitForRegistration());
        assertEquals(Arrays.asList("13", "14", "16", "17"), serverTopics());

        // A topic the server refuses: its id is the registration's result.
        PUSH.addPending(PUSH.toEntry("99"));
        assertEquals("99", waitForRegistration());
    }

    @Test
    public void aMessageShowsANotificationThatOpensSplash() throws Exception {
        PUSH.register(app, QuinielaResources.PushProvider.Google);
        c2dm.deliver("Nuevo boleto disponible");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pumps for up to 5000 ms until a notification is posted.
        assertTrue(c2dm.pumpUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent targets Splash by its class name.
        assertEquals("com.gi.laquiniela.Splash",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
