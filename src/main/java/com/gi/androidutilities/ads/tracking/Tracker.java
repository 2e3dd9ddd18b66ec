package com.gi.androidutilities.ads.tracking;

import android.app.Activity;
import android.content.Context;

/**
 * The companies that want to track the actions of the users (Google, Flurry, comScore)
 * must implement this interface.
 *
 */
public interface Tracker {

	/**
	 * Start tracking on the current activity.
	 * 
	 * @param context The context (activity) to use.
	 */
	void onStart(Activity context);
	
	/**
	 * Stop tracking on the current activity.
	 * 
	 * @param context The context (activity) to use.
	 */
	void onStop(Activity context);

	/**
	 * Track a screen.
	 * 
	 * @param context The context to use.
	 * @param screenlabel The screen label to identify it.
	 */
	void trackScreen(Context context, String screenlabel);

	/**
	 * Track an event included in the specified activity.
	 *
	 * @param context The context to use.
	 * @param trackingEvent The event of the tracker system.
	 */
	void trackEvent(Context context, TrackingEvent trackingEvent);
}
