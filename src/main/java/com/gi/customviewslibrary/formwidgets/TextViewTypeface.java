package com.gi.customviewslibrary.formwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.gi.laquiniela.ResourceIds;
import com.gi.laquiniela.ui.FontCache;

/**
 * TextView que usando un atributo permite establecer un tipo de tipografia
 */
public class TextViewTypeface extends TextView {
	
	private static final String TAG = TextViewTypeface.class.getSimpleName();

	private String fontPath;
	private boolean htmlEnabled;
	private int linkColor;
	
	public TextViewTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Attributes are read by position in textViewTypeface: 0 is the font file, 2 the HTML flag
		// and 3 the link colour. The array must be recycled even if reading fails.
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.textViewTypeface, 0, 0);
        try {
        	fontPath = a.getString(0);
        	htmlEnabled = a.getBoolean(2, false);
            linkColor = a.getColor(3, Color.BLUE);
        }
        finally {
            a.recycle();
        }
        // Text from the layout was set before htmlEnabled was read, so it is parsed now.
        if (htmlEnabled) {
        	setText(getText());
        }
        
        // Font loading is skipped in the layout editor.
        applyTypefaceIfNotEditing();
	}
	
    private void applyTypefaceIfNotEditing() {
        if (!(isInEditMode())) {
        	applyTypeface();
        }
    }
	
	/**
	 * Intercepta el texto asignado si el widget tiene activado el atributo html y formatea su contenido
	 * con la funcion Html.fromHtml().
	 */
	@Override
	public void setText(final CharSequence text, final BufferType type) {
		
		// Text set by the TextView constructor arrives before htmlEnabled is read, so the
		// constructor sets it again once the flag is read. Null text goes to super unchanged.
		if (htmlEnabled && text != null) {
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
		try
	    {
			// A null or empty name leaves the current typeface in place.
			if (fontPath != null && !fontPath.equals("")) {
				// The name is resolved inside the "fonts/" folder, so "title.ttf" becomes
				// "fonts/title.ttf".
				setTypeface(FontCache.getTypeface(getContext(), "fonts/" + fontPath));
			}
	    }
	    catch (Exception e)
	    {
	           e.printStackTrace();
	           Log.e(TAG, "Error desconocido al cargar la fuente");
	    }
	}
	
	/**
	 * Establece el nombre del fichero de la tipografia dentro de la carpeta fonts
	 * @param path nombre del fichero de la tipografia
	 */
	public void setFontPath(String path) {
		// Only stores the name. applyTypeface must be called for it to take effect.
		fontPath = path;
	}
}
