package com.gi.customviewslibrary.imagesmedia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * ImageView con capacidad para adaptarse al ancho o alto del control medio en funcion de sus proporciones
 */
public class AutoFitSmartImageView extends SmartImageView {
	
	private static final String TAG = AutoFitSmartImageView.class.getSimpleName();
	
	public AutoFitSmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoFitSmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		try {
			final Drawable d = getDrawable();
			
			// Without a drawable the view takes no space.
			if (d == null) {
				setMeasuredDimension(0, 0);
			} else {
				
				// Compares shapes. An image of 400x200 (ratio 2.0) in a 300x300 spec (ratio 1.0)
				// is width-bound and measures 300x150. A relatively taller image is height-bound
				// instead.
				final float imageProportion = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
				// Only the height's mode is read: an unbounded height (a list or a vertical scroll)
				// always takes the width. Float division by zero does not throw, so a zero size
				// gives an infinite or NaN ratio rather than reaching the catch.
				final float displayProportion = (float) MeasureSpec.getSize(widthMeasureSpec) / (float) MeasureSpec.getSize(heightMeasureSpec);
				
				if (imageProportion >= displayProportion || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
					int w = MeasureSpec.getSize(widthMeasureSpec);
					setMeasuredDimension(w, (int) (w / imageProportion));
				} else {
					int h = MeasureSpec.getSize(heightMeasureSpec);
					int w = (int) (imageProportion * h);
					setMeasuredDimension(w, h);
				}
			}
		} catch (Exception e) {
			// Any exception falls back to the parent class measurement.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
		}
	}
}
