/*
 * Sends activity sessions, screen views and events to FlurryAgent behind the Tracker interface.
 * onStart reads the API key from the app's string resource flurry_api_key once and keeps it in
 * apiKey for later sessions, and onStop ends the session for the same activity. Screens and events
 * become Flurry events carrying a map of string parameters.
 */
package com.gi.androidutilities.ads.tracking;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import com.gi.androidutilities.util.log.Logger;

/**
 * Flurry tracker manager. It uses Flurry implementation to track events
 * included in the app.
 * 
 * @see Tracker
 * 
 *
 */
public class FlurryTracker implements Tracker {

	/**
	 * Tag for the logger.
	 */
	private static final String tag = FlurryTracker.class.getSimpleName();

	/**
	 * The api key for the Flurry service
	 */
	private String apiKey;

	@Override
	public void onStart(Activity context) {
		Logger.info(tag, "Start tracking " + context.getClass().getSimpleName()
				+ " activity");
		if (this.apiKey == null) {

			// getIdentifier returns 0 when no such string exists, and getString(0) then throws
			// Resources.NotFoundException, so the app must define this key.
			int resId = context.getResources().getIdentifier("flurry_api_key", 
					"string", context.getPackageName());

			this.apiKey = context.getResources().getString(resId);
		}

		FlurryAgent.onStartSession(context, this.apiKey);
	}

	@Override
	public void onStop(Activity context) {
		Logger.info(tag, "Stop tracking " + context.getClass().getSimpleName()
				+ " activity");
		FlurryAgent.onEndSession(context);
	}

	@Override
	public void trackScreen(Context context, String screenlabel) {
		Logger.info(tag, "Measuring screen " + screenlabel);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("screenName", screenlabel);
		
		FlurryAgent.logEvent("measuring_screen", parameters);
	}

	@Override
	public void trackEvent(Context context, TrackingEvent event) {
		Logger.info(tag, "Tracking event " + event.toString());
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("action", event.getAction());
		parameters.put("label", event.getLabel());
		
		// The category becomes the Flurry event name; the event's value is not sent.
		FlurryAgent.logEvent(event.getCategory(), parameters);
	}
}
