package com.gi.laquiniela.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

import com.gi.androidutilities.util.log.Logger;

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
                    ctx.getAssets().open(assetPath).close();
                    Typeface t = Typeface.createFromAsset(ctx.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    // Failures are not cached, so a missing font is retried on every call.
                    Logger.error(TAG, "Error al cargar la fuente " + assetPath + ": " + e);
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
