/*
 * A SmartImageView whose two setImageUrl overloads both encode spaces in the URL before handing it
 * to the parent.
 */
package com.gi.laquiniela.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

public class LfpSmartImageView extends SmartImageView{
	private static final String TAG = LfpSmartImageView.class.getSimpleName();

	public LfpSmartImageView(Context context) {
		super(context);
	}

	public LfpSmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LfpSmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null passes through unchanged. Only spaces are replaced, so "a b.png" becomes "a%20b.png"
	 * and every other character stays as given.
	 */
	protected String encodeSpaces(String url){
		if(url != null){
			url = url.replace(" ", "%20");
		}
		return url;
	}

	@Override
	public void setImageUrl(String url, Integer missingDrawableId, Integer progressDrawableId) {
		super.setImageUrl(encodeSpaces(url), missingDrawableId, progressDrawableId);
	}

	@Override
	public void setImageUrl(String url, Integer missingDrawableId) {
		super.setImageUrl(encodeSpaces(url), missingDrawableId);
	}
}
