/*
 * A SwitchPreference inflatable from XML, whose two-argument constructor applies the platform's
 * default switch preference style attribute.
 */
package com.gi.laquiniela.ui;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class CustomSwitchPreference extends SwitchPreference {

	public CustomSwitchPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.switchPreferenceStyle);
	}

	public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
