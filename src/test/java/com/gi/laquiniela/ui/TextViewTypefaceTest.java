package com.gi.laquiniela.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gi.laquiniela.R;

/** The text views of the dialogs and lists that take HTML from the config. */
@RunWith(RobolectricTestRunner.class)
public class TextViewTypefaceTest {

    @Test
    public void xmlAttributesTurnOnHtmlAndTheLinkColour() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.htmlEnabled, "true")
                .addAttribute(R.attr.linkColor, "#ff00aa00")
                .build();
        TextViewTypeface view = new TextViewTypeface(context, attrs);

        view.setText("<b>Bote</b> <a href=\"http://static.example/\">ver</a>");

        assertEquals("Bote ver", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        assertEquals(0xff00aa00, view.getLinkTextColors().getDefaultColor());
    }
}
