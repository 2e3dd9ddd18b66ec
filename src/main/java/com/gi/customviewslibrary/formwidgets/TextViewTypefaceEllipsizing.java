package com.gi.customviewslibrary.formwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;

import com.gi.laquiniela.ResourceIds;

/**
 * TextViewTypeface compatible con modo ellipsize
 * y opcionalmente con sobreescritura de las lineas máximas
 */
public class TextViewTypefaceEllipsizing extends EllipsizingTextView {
	
	private static final String TAG = TextViewTypeface.class.getSimpleName();

	private String fontPath;
	private boolean htmlEnabled;
	private int linkColor;
	/**
	 * -1 means no override, so the limit set with setMaxLines applies.
	 */
	private int maxLinesOverride = -1;
	
	public TextViewTypefaceEllipsizing (Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.textViewTypeface, 0, 0);
        try {
        	fontPath = a.getString(0);
        	htmlEnabled = a.getBoolean(2, false);
            linkColor = a.getColor(3, Color.BLUE);
            // Index 1 of textViewTypeface holds the line limit override, and only the ellipsizing
            // views read it.
            maxLinesOverride = a.getInteger(1, -1);
        }
        finally {
            a.recycle();
        }
        // Text from the layout was set before htmlEnabled was read, so it is parsed now.
        if (htmlEnabled) {
        	setText(getText());
        }
        
        applyTypefaceIfNotEditing();
	}
	
    private void applyTypefaceIfNotEditing() {
        if (!(isInEditMode())) {
        	applyTypeface();
        }
    }
    
    /**
     * The override changes only where ellipsizeText cuts. TextView keeps the limit given to
     * setMaxLines.
     */
    @Override
    public int getMaxLines() {
    	int lines = super.getMaxLines();
		if (maxLinesOverride != -1) {
			lines = maxLinesOverride;
		}
    	return lines;
    }
	
	/**
	 * Intercepta el texto asignado si el widget tiene activado el atributo html y formatea su contenido
	 * con la funcion Html.fromHtml().
	 */
	@Override
	public void setText(final CharSequence text, final BufferType type) {
		
		// ellipsizeText also calls setText with its shortened plain string, which was parsed
		// already, so it is set as it is.
		if (htmlEnabled && text != null && !settingText) {
			Spanned htmlSpan = Html.fromHtml(text.toString());
			SpannableString htmlFormatedString = new SpannableString(htmlSpan);
			
			setLinkTextColor(linkColor);
			
			super.setText(htmlFormatedString, type);
		}
		else {
			super.setText(text, type);
		}
	}
	
	/**
	 * Carga la tipografia en el widget
	 */
	public void applyTypeface() {
		try {
			// Same rules as in TextViewTypeface: a null or empty name keeps the typeface, and
			// errors are only logged.
			if (fontPath != null && !fontPath.equals("")) {
				setTypeface(com.gi.laquiniela.ui.FontCache.getTypeface(getContext(), "fonts/" + fontPath));
			}
		}  catch (final Exception e) {
           e.printStackTrace();
           Log.e(TAG, "Error desconocido al cargar la fuente");
        }
	}
}
