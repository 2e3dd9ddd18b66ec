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
import com.gi.laquiniela.ResourceIds;

public class TextViewTypeface extends TextView {
    private static final String TAG = TextViewTypeface.class.getSimpleName();
    private String fontPath;
    private boolean htmlEnabled;
    private int linkColor;


    public TextViewTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.textViewTypeface, 0, 0);
        try {

            // Indices are positions in ResourceIds.Styleable.textViewTypeface. Index 1 is not
            // read here.
            fontPath = array.getString(0);

            htmlEnabled = array.getBoolean(2, false);
            linkColor = array.getColor(3, Color.BLUE);

        } finally {
            // Recycled in finally, so the TypedArray is released even when a read throws.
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

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The TextView constructor sets XML text before htmlEnabled is assigned, so the constructor
        // sets that text again once the flag is read. Null text always takes the plain path.
        if (htmlEnabled && text != null) {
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
            if (fontPath != null && !fontPath.equals("")) {
                // fontPath is relative to the assets "fonts/" folder. A null or empty fontPath
                // keeps the inherited typeface, and load errors are logged, not thrown.
                Typeface tf = FontCache.getTypeface(getContext(), "fonts/" + fontPath);
                setTypeface(tf);

            }
        } catch (Exception e){
            e.printStackTrace();
            Logger.error(TAG, "Error desconocido al cargar la fuente");
        }
    }
}
