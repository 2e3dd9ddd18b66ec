package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingLayer library's view (com.slidinglayer), which can't be had here. A
 * FrameLayout whose children are shown while it is opened and hidden while it is closed. Members
 * under the names the app calls them: a() is it opened, a(boolean) open, b(boolean) close (the
 * boolean: slide rather than jump; the stand-in always jumps), c(boolean) sliding enabled (the user
 * may drag it; the stand-in has no dragging), a(int) shadow width, d(int) the side it sticks to
 * (-4 top), a(OnInteractListener) the listener told of each open and close (null for none).
 */
public class SlidingLayer extends FrameLayout {

    /** Told when the layer has opened and when it has closed. */
    public interface OnInteractListener {
        void onOpened();

        void onClosed();
    }

    private boolean opened = false;
    private boolean slidingEnabled = true;
    private int shadowWidth = 0;
    private int stickTo = -1;
    private OnInteractListener listener;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean a() {
        return opened;
    }

    public void a(boolean smoothAnimation) {
        setOpened(true);
    }

    public void b(boolean smoothAnimation) {
        setOpened(false);
    }

    public void c(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void a(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void d(int stickTo) {
        this.stickTo = stickTo;
    }

    public void a(OnInteractListener listener) {
        this.listener = listener;
    }

    private void setOpened(boolean open) {
        if (open == opened) {
            return;
        }
        opened = open;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? VISIBLE : GONE);
        }
        if (listener != null) {
            if (open) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }
}
