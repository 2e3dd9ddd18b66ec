package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK's hit builder (obfuscated name z), which can't be had
 * here: b() an app-view hit, a(category, action, label, value) an event hit, a() the hit's fields.
 */
public class z {

    private final Map<String, String> params = new HashMap<String, String>();

    public static z b() {
        z builder = new z();
        builder.params.put("&t", "appview");
        return builder;
    }

    public static z a(String category, String action, String label, Long value) {
        z builder = new z();
        builder.params.put("&t", "event");
        builder.params.put("&ec", category);
        builder.params.put("&ea", action);
        builder.params.put("&el", label);
        builder.params.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(params);
    }
}
