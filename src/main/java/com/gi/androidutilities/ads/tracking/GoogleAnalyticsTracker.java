/*
 * Forwards activity starts and stops, screen views and events to the Google Analytics library
 * behind the Tracker interface. Every method first fetches the object that l.a returns for the
 * given context and then calls it, and onStart and onStop pass the activity itself.
 */
package com.gi.androidutilities.ads.tracking;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.ai;
import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.z;

import com.gi.androidutilities.util.log.Logger;

/**
 * Google Analytics tracker manager. It uses google implementation to track
 * events included in the app.
 * 
 * @see Tracker
 *
 */
public class GoogleAnalyticsTracker implements Tracker {

	/**
	 * Tag for the logger.
	 */
	private static final String tag = GoogleAnalyticsTracker.class.getSimpleName();

	@Override
	public void onStart(Activity context) {
		Logger.info(tag, "Start tracking " + context.getClass().getSimpleName() + " activity");

		l.a((Context) context).a(context);
	}

	@Override
	public void onStop(Activity context) {
		Logger.info(tag, "Stop tracking " + context.getClass().getSimpleName() + " activity");

		l.a((Context) context).b(context);
	}

	@Override
	public void trackScreen(Context context, String screenlabel) {
		Logger.info(tag, "Measuring screen " + screenlabel);

		ai easyTracker = l.a(context);

		// Screen name field.
		easyTracker.a("&cd", screenlabel);
		// z.b() takes no arguments, so the screen label reaches this call only through the field
		// set just above.
		easyTracker.a(z.b().a());
	}

	@Override
	public void trackEvent(Context context, TrackingEvent event) {
		Logger.info(tag, "Tracking event " + event.toString());

		ai easyTracker = l.a(context);

		// All four event fields are passed, including value, which is 0 for events built with the
		// three-argument TrackingEvent constructor.
		easyTracker.a(
				z.a(event.getCategory(), event.getAction(),event.getLabel(), event.getValue()).a());
	}
}
