package com.gi.androidutilities.ads.tracking;

/**
 * Abstract factory for {@link com.gi.androidutilities.ads.tracking.Tracker} interface
 * in order to track all the events included in the app.
 *
 */
public abstract class TrackerFactory {

	/**
	 * Tag for the logger.
	 */
	private static final String tag = TrackerFactory.class.getSimpleName();

	/**
	 * The Google tracker.
	 */
	private static Tracker googleTracker;
	
	/**
	 * The Flurry tracker.
	 */
	private static Tracker flurryTracker;
	
	/**
	 * The comScore tracker.
	 */
	private static Tracker comScoreTracker;
	
	/**
	 * Available tracker types.
	 *
	 */
	public enum TrackerType {
		/**
		 * Google.
		 */
		Google, 
		/**
		 * Flurry.
		 */
		Flurry,
		/**
		 * comScore.
		 */
		comScore
	}

	/**
	 * Protected constructor to avoid instantiate this class.
	 */
	protected TrackerFactory() {}

	/**
	 * Return a specific {@link Tracker Tracker} using a {@link TrackerType TrackerType}.
	 *
	 * @param trackerType The tracker type to create (Google, Flurry or comScore).
	 * @return The desired tracker.
	 */
	public static Tracker getTracker(TrackerType trackerType) {

		Tracker tracker;

		// A null trackerType throws NullPointerException here, as switching on a null enum does.
		switch(trackerType) {
		case Google:
			// Each type keeps one shared instance, created on first request and returned on every
			// later call.
			if(TrackerFactory.googleTracker == null) {
				TrackerFactory.googleTracker = new GoogleAnalyticsTracker();
			}
			tracker = TrackerFactory.googleTracker;
			break;

		case Flurry:
			if(TrackerFactory.flurryTracker == null) {
				TrackerFactory.flurryTracker = new FlurryTracker();
			}
			tracker = TrackerFactory.flurryTracker;
			break;

		case comScore:
			if(TrackerFactory.comScoreTracker == null) {
				// comScore gets a tracker whose methods do nothing.
				TrackerFactory.comScoreTracker = new NoOpTracker();
			}
			tracker = TrackerFactory.comScoreTracker;
			break;

		// Reached only by enum constants with no case above; they fall back to the Google tracker.
		default:
			if(TrackerFactory.googleTracker == null) {
				TrackerFactory.googleTracker = new GoogleAnalyticsTracker();
			}
			tracker = TrackerFactory.googleTracker;
			break;
		}
		return tracker;
	}
}
