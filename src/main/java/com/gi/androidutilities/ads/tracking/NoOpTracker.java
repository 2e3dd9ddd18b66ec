/*
 * Implements every Tracker method with an empty body, so callers can hold a tracker without any
 * tracking happening; TrackerFactory returns it for comScore.
 */
package com.gi.androidutilities.ads.tracking;

import android.app.Activity;
import android.content.Context;

/**
 * No-op tracker.
 * 
 * @see Tracker
 *
 */
public class NoOpTracker implements Tracker {

	@Override
	public void onStart(Activity context) {}

	@Override
	public void onStop(Activity context) {}

	@Override
	public void trackScreen(Context context, String screenlabel) {}

	@Override
	public void trackEvent(Context context, TrackingEvent event) {}
}
