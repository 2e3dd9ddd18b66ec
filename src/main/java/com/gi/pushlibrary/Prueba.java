/*
 * An activity that, on creation, logs the device's build details and default time zone ID under
 * the debug tag Prueba. It then shows the layout whose ID AppResources holds.
 */
package com.gi.pushlibrary;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.gi.androidutilities.util.log.Logger;

import java.util.TimeZone;

public class Prueba extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Build.VERSION.SDK is the API level as a string; the next line logs SDK_INT, the same
        // level as an int.
        Logger.debug("Prueba","VERSION SDK: " + Build.VERSION.SDK);
        Logger.debug("Prueba","VERSION SDK INT: " + Build.VERSION.SDK_INT);
        Logger.debug("Prueba","MODEL: " + Build.MODEL);
        Logger.debug("Prueba","DEVICE: " + Build.DEVICE);
        Logger.debug("Prueba","MANUFACTURER: " + Build.MANUFACTURER);
        Logger.debug("Prueba","HARDWARE (Version 8): " + Build.HARDWARE);
        Logger.debug("Prueba","BRAND: " + Build.BRAND);
        Logger.debug("Prueba","PRODUCT: " + Build.PRODUCT);
        Logger.debug("Prueba","FINGERPRINT: " + Build.FINGERPRINT);
        Logger.debug("Prueba","VERSION CODENAME: " + Build.VERSION.CODENAME);
        Logger.debug("Prueba","VERSION INCREMENTAL: " + Build.VERSION.INCREMENTAL);
        Logger.debug("Prueba","VERSION RELEASE: " + Build.VERSION.RELEASE);
        
        // The device's current default zone; only its ID is logged.
        TimeZone tz = TimeZone.getDefault();
        
        Logger.debug("Prueba","TIME ZONE: " + tz.getID());
        
        // The layout ID comes from AppResources, not a generated R class, so that value must match
        // the app's resources.
        setContentView(AppResources.LayoutResources.prueba);
    }
}
