package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the SmartImageView library's view, which can't be had here: an ImageView that shows
 * the loading drawable, fetches the image from a URL on a background thread (java.net.URL, so the
 * JVM's http proxy settings apply) and sets it on the main thread, or the fallback drawable when
 * the fetch fails.
 */
public class SmartImageView extends ImageView {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Counts the loads asked for: a fetch that ends after a later one was asked for leaves the view
     * alone.
     */
    private int requests;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, Integer fallbackResource) {
        load(url, fallbackResource, null, 0, 0);
    }

    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
        load(url, fallbackResource, loadingResource, 0, 0);
    }

    /**
     * Loads the image scaled to width x height pixels.
     */
    public void setScaledImageUrl(String url, int width, int height) {
        load(url, null, null, width, height);
    }

    private void load(final String url, final Integer fallbackResource, Integer loadingResource,
            final int width, final int height) {
        final int request = ++requests;
        if (loadingResource != null) {
            setImageResource(loadingResource);
        }
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap != null && width > 0 && height > 0) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap image = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != requests) {
                            return;
                        }
                        if (image != null) {
                            setImageBitmap(image);
                        } else if (fallbackResource != null) {
                            setImageResource(fallbackResource);
                        }
                    }
                });
            }
        });
        fetch.setDaemon(true);
        fetch.start();
    }
}
