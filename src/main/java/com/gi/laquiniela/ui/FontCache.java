package com.gi.laquiniela.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Esta clase sirve para no leer los font que ya estén cargados en la cache.
 * Solo carga por primera vez la fuente.
 */
public class FontCache {

    private static final String TAG = FontCache.class.getSimpleName();
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeface(Context ctx, String assetPath) {
        // The whole lookup runs under one lock, so concurrent callers create each font at most
        // once.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    // open() throws for a missing asset, which sends that path to the null return.
                    InputStream fontInputStream = ctx.getAssets().open(assetPath);
                    Typeface t = Typeface.createFromAsset(ctx.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    // Failures are not cached, so a missing font is retried on every call.
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
