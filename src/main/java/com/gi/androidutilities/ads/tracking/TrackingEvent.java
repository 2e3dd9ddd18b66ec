package com.gi.androidutilities.ads.tracking;

/**
 * POJO that represents a tracking event
 *
 */
public class TrackingEvent {

	/**
	 * The event category.
	 */
	private String category;

	/**
	 * The event action.
	 */
	private String action;

	/**
	 * The event label.
	 */
	private String label;

	/**
	 * Optional event value.
	 */
	private Long value;

	/**
	 * Constructor of the event
	 * 
	 * @param category The event category.
	 * @param action The event action.
	 * @param label The event label.
	 * @param value The event (optional) value.
	 */
	public TrackingEvent(String category, String action, String label, Long value) {
		// value may be null with this constructor; the three-argument one always sets 0.
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	/**
	 * Constructor of the event with default (0) value for the event.
	 * 
	 * @param category The event category.
	 * @param action The event action.
	 * @param label The event label.
	 */
	public TrackingEvent(String category, String action, String label) {
		// Boxed zero, so getValue never returns null for events built this way.
		this(category, action, label, Long.valueOf(0));
	}
	
	@Override
	public String toString() {
		// Used in the trackers' log lines; null fields print as "null".
		return "category: " + category + ","
				   + "action: " + action + ","
				   + "label: " + label + ","
				   + "opt value: " + value;
	}

	/**
	 * Get the {@link #category}.
	 *
	 * @return The event category.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Get the {@link #action}.
	 *
	 * @return The event action.
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Get the {@link #label}.
	 *
	 * @return The event label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Get the {@link #value}.
	 *
	 * @return The event value.
	 */
	public Long getValue() {
		return value;
	}
}
