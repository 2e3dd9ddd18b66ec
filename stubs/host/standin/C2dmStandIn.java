/*
 * Stand-in for the device's C2DM service, host side (launcher and tests, under Robolectric).
 *
 * Robolectric starts no service by itself: pump() takes the services the app has started and does
 * what a device would. A C2DM request (an intent for package com.google.android.gsf) is answered
 * with the REGISTRATION broadcast the service sends: "unregistered" for UNREGISTER, a
 * registration_id made from the app and the sender for REGISTER. An app service (an intent naming
 * its class) is created once and handed each intent through onStartCommand. Then the main looper
 * runs, which delivers the broadcasts. deliver() sends a RECEIVE message as the service would.
 * A device with the service has an ANDROID_ID (the push library's device uid); Robolectric has
 * none, so the constructor gives it one.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

public final class C2dmStandIn {

    private final Application app;
    private final Map<String, Service> services = new HashMap<>();
    private int startId;

    public C2dmStandIn(Application app) {
        this.app = app;
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "stand-in-device");
        }
    }

    /** Handles the services started so far, then runs the main looper. */
    public void pump() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if ("com.google.android.gsf".equals(intent.getPackage())) {
                answer(intent);
            } else if (intent.getComponent() != null) {
                run(intent);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until done holds or timeoutMillis pass; returns done's last value. */
    public boolean pumpUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            pump();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Sends a push message to the app, as the service does when one arrives. */
    public void deliver(String message) {
        app.sendBroadcast(reply("com.google.android.c2dm.intent.RECEIVE", app.getPackageName())
                .putExtra("message", message), app.getPackageName() + ".permission.C2D_MESSAGE");
    }

    private void answer(Intent request) {
        String pkg = ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage();
        Intent reply = reply("com.google.android.c2dm.intent.REGISTRATION", pkg);
        if (request.getAction().endsWith(".UNREGISTER")) {
            reply.putExtra("unregistered", pkg);
        } else {
            String seed = pkg + "/" + request.getStringExtra("sender");
            reply.putExtra("registration_id", "c2dm-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)));
        }
        app.sendBroadcast(reply, pkg + ".permission.C2D_MESSAGE");
    }

    private static Intent reply(String action, String pkg) {
        return new Intent(action).setPackage(pkg).addCategory(pkg);
    }

    private void run(Intent intent) {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        service.onStartCommand(intent, 0, ++startId);
    }
}
