/*
 * A ViewPager whose touch paging can be switched off. While swipeEnabled is false it neither
 * intercepts nor handles touch events.
 */
package com.gi.laquiniela.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * Starts true in the constructor; setSwipeEnabled can change it at any time, and it takes
     * effect on the next event.
     */
    private boolean swipeEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
        swipeEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
