/*
 * Holds fixed resource tables for the app: static arrays of color and string resource IDs, a list
 * of country names, the push provider choices, and an API-level check. None of its fields are
 * changed by the methods shown here.
 */
package com.gi.laquiniela.app;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.gi.laquiniela.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to maintain Application resources.
 */

public enum QuinielaResources {

    INSTANCE;

    private static final String TAG = QuinielaResources.class.getSimpleName();

    private final static String COUNTRY_NAMES[] = { "China", "India", 
        "United States", "Indonesia", "Brazil", "Pakistan", "Nigeria", "Bangladesh", "Russia", 
        "Japan", "Mexico", "Philippines", "Bangladesh", "Russia", "Japan", "Mexico", "Philippines", 
        "Vietnam", "Ethiopia", "Egypt", "Germany", "Iran", "Turkey", "Democratic Republic of the Congo",
        "Thailand", "France", "United Kingdom", "Italy", "South Africa", "Myanmar", 
        "South Korea", "Colombia", "Spain", "Ukraine", "Tanzania", "Kenya", "Argentina", "Poland",
        "Algeria", "Canada" };

    /**
     * Nine background colors, all white except index 7, which is light grey.
     */
    private final static int BG_COLORS[] = {
        R.color.quiniela_white, R.color.quiniela_white, R.color.quiniela_white, R.color.quiniela_white, R.color.quiniela_white, 
        R.color.quiniela_white, R.color.quiniela_white, R.color.quiniela_grey_light, R.color.quiniela_white };

    /**
     * Parallel to TEXT_COLORS, with eight entries each. Indexes 0 and 1 have no highlight and
     * black text, 2 through 6 have a green highlight and white text, and 7 has no highlight and
     * red text.
     */
    private final static int HIGHLIGHT_COLORS[] = {
        android.R.color.transparent, android.R.color.transparent, R.color.quiniela_green, R.color.quiniela_green,
        R.color.quiniela_green, R.color.quiniela_green, R.color.quiniela_green, android.R.color.transparent };

    private final static int TEXT_COLORS[] = {
        R.color.quiniela_black, R.color.quiniela_black, R.color.quiniela_white, R.color.quiniela_white,
        R.color.quiniela_white, R.color.quiniela_white, R.color.quiniela_white, R.color.quiniela_red };

    /**
     * Nine string resource IDs for match statuses, in the order listed.
     */
    private static int MATCH_STATUS_STRINGS[] = {
            R.string.match_status_no_comenzado, R.string.match_status_pro, R.string.match_status_primera_parte,
            R.string.match_status_descanso, R.string.match_status_segunda_parte, R.string.match_status_prorroga,
            R.string.match_status_penaltis, R.string.match_status_finalizado, R.string.match_status_suspendido };

    /**
     * Push provider
     */
    public static enum PushProvider {
        /**
         * PushRegistration.buildPushConfig sets a specific platform only for BlackBerry.
         */
        Google, Amazon, BlackBerry
    }

    private Map<String, Drawable> drawableCache = new HashMap<String, Drawable>();

    private Integer cachedInt = null;
    private String cachedString = null;

    public boolean isHoneycombOrLater() {

        // API level 11 is Honeycomb, so this is true on Honeycomb and every later release.
        if (Build.VERSION.SDK_INT >= 11) {
            return true;
        } else return false;

    }

}
