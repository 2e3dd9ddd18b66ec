/*
 * Checks the push library's reading of a registration reply and the register parameters a fresh
 * client builds for a given device model. It also checks that the Prueba activity can be started
 * by class name, logs the device model and shows its layout.
 */
package com.gi.pushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gi.pushlibrary.model.RegistrationListener;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void parseRegistrationResponseGivesTheFailedIdSuccessOrFailure() {
        // A non-empty failed list gives its id even when others registered. An empty failed list
        // with registrations gives register_success. No registrations, or a body that is not JSON,
        // gives register_failure.
        assertEquals("99", PushManager.parseRegistrationResponse("{\"registered\":[\"13\"],\"failed\":[\"99\"]}"));
        assertEquals("register_success", PushManager.parseRegistrationResponse("{\"registered\":[\"13\"],\"failed\":[]}"));
        assertEquals("register_failure", PushManager.parseRegistrationResponse("{\"registered\":[],\"failed\":[]}"));
        assertEquals("register_failure", PushManager.parseRegistrationResponse("<html>"));
    }

    /** The register params of a new client on a device of the given model. */
    private static String registerParams(String model) throws Exception {
        // Clearing the private static instance field keeps getInstance() from handing back the
        // manager of an earlier call, so each call registers anew with the model set below.
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowBuild.setModel(model);
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().register(app, new RegistrationListener(app), "sender", "key", "type", true);
        return PushManager.getInstance().getClient(app).getRegisterParams(app);
    }

    @Test
    public void theDeviceIdIsTheModelsPlaceInTheCsvOr999() throws Exception {
        // The push library uses the ANDROID_ID as its device uid, and Robolectric leaves it unset,
        // so one is stored before any client is made.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // devices.csv: row 1 holds four models, GT-I9300 opens row 2.
        assertTrue(registerParams("GT-I9300").contains("&device_id=5&"));
        // A model missing from devices.csv falls back to device id 999.
        assertTrue(registerParams("Unlisted").contains("&device_id=999&"));
    }

    @Test
    public void pruebaStartsByItsNameLogsTheDeviceAndShowsItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, "com.gi.pushlibrary.Prueba");
        // Resolving the intent shows the activity is declared for the package, so it can be
        // started by its name alone.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0) != null);
        Prueba prueba = Robolectric.buildActivity(Prueba.class, intent).setup().get();
        assertTrue(ShadowLog.getLogsForTag("Prueba").stream().anyMatch(log -> log.msg.equals("MODEL: " + Build.MODEL)));
        // The content frame's first child is the root of the layout Prueba sets, and that root's
        // first child must be a TextView reading "Prueba".
        ViewGroup layout = (ViewGroup) ((ViewGroup) prueba.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Prueba", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
