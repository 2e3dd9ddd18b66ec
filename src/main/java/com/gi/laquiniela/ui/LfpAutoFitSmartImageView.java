package com.gi.laquiniela.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class LfpAutoFitSmartImageView extends LfpSmartImageView{
	@SuppressWarnings("unused")
	private static final String TAG = LfpAutoFitSmartImageView.class.getSimpleName();

	public LfpAutoFitSmartImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LfpAutoFitSmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		try {
			Drawable d = getDrawable();
			if(d == null) {
				// With no drawable the view takes no space, whatever the spec allows.
				setMeasuredDimension(0, 0);
			} else {
				int width = d.getIntrinsicWidth();
				int height = d.getIntrinsicHeight();
					
				float imageProportions = (float)width / (float) height;
				float specProportions = (float) MeasureSpec.getSize(widthMeasureSpec) / (float) MeasureSpec.getSize(heightMeasureSpec);
				
				// An image relatively wider than the box fills the width and derives its height.
				// For example, a 400x200 image in a 300x300 spec has ratio 2 >= 1, so it measures
				// 300x150. An unbounded height (a list or a vertical scroll) always takes the width.
				if(imageProportions >= specProportions || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
					int myWidth = MeasureSpec.getSize(widthMeasureSpec);
					int myHeight = (int) (myWidth / imageProportions);
					setMeasuredDimension(myWidth, myHeight);
				} else {

					int myHeight = MeasureSpec.getSize(heightMeasureSpec);
					int myWidth = (int) (myHeight * imageProportions);
					setMeasuredDimension(myWidth, myHeight);
				}
			}
		} catch(Exception e) {
			// Any exception during measuring falls back to the default measurement.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
