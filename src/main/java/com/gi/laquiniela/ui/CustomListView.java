/*
 * A ListView that leaves horizontal gestures to its parent. During each gesture it adds up the
 * absolute movement on each axis, and it stops intercepting once the horizontal sum is larger.
 */
package com.gi.laquiniela.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {
	private static final String TAG = CustomListView.class.getSimpleName();
    /**
     * Running totals of absolute movement since the last ACTION_DOWN; lastX and lastY hold the
     * previous point for the next delta.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private float lastX;
    private float lastY;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Resets the totals so each gesture is judged on its own.
            case MotionEvent.ACTION_DOWN:
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                totalDeltaX = 0;
                totalDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = motionEvent.getX();
                float currentY = motionEvent.getY();
                float deltaX = currentX - lastX;
                float deltaY = currentY - lastY;
                // Absolute values make back-and-forth movement count. For example, x moves of +10
                // and -10 with 5 in y give 20 against 5, a horizontal gesture.
                totalDeltaX += Math.abs(deltaX);
                totalDeltaY += Math.abs(deltaY);

                lastX = currentX;
                lastY = currentY;

                // Horizontal gestures are left to the parent
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }
        // Vertical gestures and exact ties fall through to the normal ListView decision.
        return super.onInterceptTouchEvent(motionEvent);
    }
}
