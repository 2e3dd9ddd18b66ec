/*
 * Lets the list intercept a gesture only while it has moved at least as far vertically as
 * horizontally since the touch went down, so mostly sideways drags stay with the child views.
 */
package com.gi.customviewslibrary.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView que no intercepta los gestos predominantemente horizontales
 */
public class CustomListView extends ListView {
	
	private static final String TAG = CustomListView.class.getSimpleName();

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Path lengths summed since the last ACTION_DOWN, plus the last point seen; every new gesture
	 * resets all four.
	 */
	private float horizontalMovement;
	private float verticalMovement;
	private float lastX;
	private float lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        	case MotionEvent.ACTION_DOWN:
        		
        		verticalMovement = 0;
        		horizontalMovement = 0;
        		lastX = ev.getX();
				lastY = ev.getY();
        		
        		break;
        	case MotionEvent.ACTION_MOVE:
        		
        		final float newX = ev.getX();
				final float newY = ev.getY();
				horizontalMovement += Math.abs(newX - lastX);
				verticalMovement += Math.abs(newY - lastY);
				lastX = newX;
				lastY = newY;
        		
        		// Example: moves of (+10,+3) then (-8,+2) give 18 against 5, so the list does not
        		// intercept; a tie falls through to the list's own check. Once that check takes
        		// the gesture, this method is not called for it again.
        		if (horizontalMovement > verticalMovement) {
        			
        			return false;
        		}
        		break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
