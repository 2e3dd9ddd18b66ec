/*
 * Scales its text by a factor chosen through ResizeManager, always measured from the size the view
 * had when the parent constructor finished. The constructor records that base size, applies the
 * current scale, then registers the view so that applyResize can be called again later.
 */
package com.gi.customviewslibrary.formwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.gi.customviewslibrary.resize.ResizeManager;

/**
 * TextViewTypeface que escala su tamaño de texto segun la escala configurada
 */
public class TextViewTypefaceResizable extends TextViewTypeface {

    private static final String TAG = TextViewTypefaceResizable.class.getSimpleName();
    private float baseTextSize;

    public enum ResizeScale {
        def(1.0f),
        first_size(1.15f),
        second_size(1.3f);

        public float getFactor() {
            return factor;
        }

        private float factor;

        private ResizeScale(float factor) {
            this.factor = factor;
        }
    }

    public TextViewTypefaceResizable(Context context, AttributeSet attrs) {
        super(context, attrs);

        baseTextSize = this.getTextSize();

        applyResize(ResizeManager.INSTANCE.getScale(this.getContext()));

        ResizeManager.INSTANCE.register(this);
    }

    public void applyResize(ResizeScale scale) {
        // Each call multiplies the base size rather than the current one, so scales never
        // compound: a 40px base with second_size gives 52px, and a later def gives 40px again.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scale.getFactor());
    }
}
