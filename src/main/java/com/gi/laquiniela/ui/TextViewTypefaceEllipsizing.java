package com.gi.laquiniela.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gi.androidutilities.util.log.Logger;
import com.gi.customviewslibrary.formwidgets.EllipsizingTextView;
import com.gi.laquiniela.ResourceIds;

/**
 *  Altera la conducta normal de EllipsizingTextView para añadir el soporte HTML
 */
public class TextViewTypefaceEllipsizing extends EllipsizingTextView {
    private static final String TAG = TextViewTypeface.class.getSimpleName();
    private String fontPath;
    private boolean htmlEnabled;
    private int linkColor;

    // Si es distinto de -1 sustituye al maxLines original
    private int maxLinesOverride = -1;

    public TextViewTypefaceEllipsizing(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.textViewTypeface, 0, 0);
        try {
            // Indices are positions in ResourceIds.Styleable.textViewTypeface.
            fontPath = array.getString(0);
            maxLinesOverride = array.getInteger(1, -1);
            htmlEnabled = array.getBoolean(2, false);
            linkColor = array.getColor(3, Color.BLUE);
        } finally {
            array.recycle();
        }
        // Text from the layout was set before htmlEnabled was read, so it is parsed now.
        if (htmlEnabled) {
            setText(getText());
        }
        initTypeface();
    }

    private void initTypeface(){
        // Fonts are loaded only at run time, never in the layout editor preview.
        if (!isInEditMode()){
            loadTypeface();
        }
    }
    
    /**
     * -1 marks "no override", so -1 itself can never serve as an override value.
     * super.getMaxLines() is still read in both cases.
     */
    @Override
	public int getMaxLines() {
    	// Si maxLinesOverride está establecido NO devolvemos el valor original
		int originalMaxLines = super.getMaxLines();
		return maxLinesOverride != -1 ? maxLinesOverride : originalMaxLines;
	}

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Markup is turned into spans before EllipsizingTextView gets the text, so the cut is made
        // on the visible text, not on the tags. The cut text that ellipsizeText sets is parsed
        // already, so it is set as it is.
        if (htmlEnabled && text != null && !settingText) {
            Spanned html =  Html.fromHtml(text.toString());
            SpannableString spannableHtml = new SpannableString(html);
            setLinkTextColor(linkColor);

            super.setText(spannableHtml, type);
        } else {

            super.setText(text, type);
        }
    }

    public void loadTypeface(){
        try {
            // A null or empty fontPath keeps the inherited typeface. Load errors are logged, not
            // thrown.
            if (fontPath != null && !fontPath.equals("")) {
                Typeface tf = FontCache.getTypeface(getContext(), "fonts/" + fontPath);
                setTypeface(tf);

            }
        } catch (Exception e){
            e.printStackTrace();
            Logger.error(TAG, "Error desconocido al cargar la fuente");
        }
    }
}
