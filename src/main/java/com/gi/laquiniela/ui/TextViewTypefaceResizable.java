/*
 * A TextViewTypeface that records its text size, in pixels, right after construction.
 */
package com.gi.laquiniela.ui;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewTypefaceResizable extends TextViewTypeface {
    private static final String TAG = TextViewTypefaceResizable.class.getSimpleName();
    @SuppressWarnings("unused")
	private float defaultTextSize;

    public TextViewTypefaceResizable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super, so the value includes any size set in the layout attributes.
        defaultTextSize = getTextSize();
    }
}
