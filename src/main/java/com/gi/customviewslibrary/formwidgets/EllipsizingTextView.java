package com.gi.customviewslibrary.formwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView que recorta el texto con puntos suspensivos al superar el numero maximo de lineas
 *
 */
public class EllipsizingTextView extends TextView {
	
	private final List<EllipsizeListener> listeners = new ArrayList<EllipsizingTextView.EllipsizeListener>();
	private String fullText;
	/**
	 * Stays 0 until setMaxLines is called. It has no initializer, because the TextView constructor
	 * calls setMaxLines for the layout's maxLines before initializers run. ellipsizeText returns
	 * without changes while the value is zero or negative.
	 */
	private int requestedMaxLines;
	private boolean ellipsized;
	private boolean needsRecalc;
	/**
	 * True only while ellipsizeText sets the shortened text, so that onTextChanged does not
	 * overwrite fullText with it, and subclasses that transform set text leave it as it is.
	 */
	protected boolean settingText;
	private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
	
	public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public EllipsizingTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setMaxLines(final int maxLines) {
		super.setMaxLines(maxLines);
		requestedMaxLines = maxLines;
		needsRecalc = true;
	}
	
	/**
	 * Returns the value given to setMaxLines, which subclasses may replace. ellipsizeText reads
	 * the limit only through this method.
	 */
	@Override
	public int getMaxLines() {
		return requestedMaxLines;
	}
	
	/**
	 * Kept so that createLayout measures lines with the same spacing the view draws with. Without
	 * it the line counts would differ.
	 */
	@Override
	public void setLineSpacing(final float add, final float mult) {
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}
	
	@Override
	public void setEllipsize(final TextUtils.TruncateAt where) {
		// El recorte lo gestiona la propia vista, se ignora cualquier valor externo
		return;
	}
	
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		// Only text from outside reaches here. fullText keeps plain text, because toString drops
		// any spans.
		if (!settingText) {
			fullText = text.toString();
			needsRecalc = true;
		}
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		// Done in onDraw because createLayout needs getWidth, which is only known after layout.
		if (needsRecalc) {
			super.setEllipsize(null);
			ellipsizeText();
		}
		super.onDraw(canvas);
	}
	
	private void ellipsizeText() {
		final int maxLines = getMaxLines();
		if (maxLines <= 0) {
			return;
		}
		String workText = fullText;
		boolean ellipsized = false;
		if (maxLines != -1) {
			Layout layout = createLayout(workText);
			if (layout.getLineCount() > maxLines) {
				// Cut at the end of the last allowed line. For example, maxLines 3 cuts at
				// getLineEnd(2).
				workText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				// Drops whole words from the end until the text plus "..." fits. A remainder with
				// no space stops the loop and is used as it is.
				while (createLayout(workText + "...").getLineCount() > maxLines) {
					final int lastSpace = workText.lastIndexOf(' ');
					if (lastSpace == -1) {
						break;
					}
					workText = workText.substring(0, lastSpace);
				}
				workText = workText + "...";
				ellipsized = true;
			}
		}
		// Skips setText when nothing changed, so a redraw does not set the text again.
		if (!workText.equals(getText().toString())) {
			try {
				settingText = true;
				setText(workText);
			} finally {
				settingText = false;
			}
		}
		needsRecalc = false;
		// Listeners hear only changes of state, not every recalculation.
		if (ellipsized != this.ellipsized) {
			this.ellipsized = ellipsized;
			for (final EllipsizeListener listener : listeners) {
				listener.onEllipsizeChanged(ellipsized);
			}
		}
	}
	
	private Layout createLayout(final String workText) {
		return new StaticLayout(workText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
	}
	
	public static interface EllipsizeListener {
		void onEllipsizeChanged(boolean ellipsized);
	}
}
