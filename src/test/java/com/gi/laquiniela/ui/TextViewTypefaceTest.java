/*
 * Checks under Robolectric that the HTML text views parse markup and take a link colour from XML
 * attributes, and that the ellipsizing view cuts at its layout's line limit after a draw pass. It
 * also checks that the custom dialog keeps its three texts across an activity recreation, and that
 * the auto-fit image view sets its height from the width it is given. Each test builds its own
 * view or activity. The two helpers only build an ellipsizing view from attributes and run one
 * measure, layout and draw pass.
 */
package com.gi.laquiniela.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.gi.laquiniela.R;

/** The text views of the dialogs and lists that take HTML from the config, the dialog and the image view. */
@RunWith(RobolectricTestRunner.class)
public class TextViewTypefaceTest {

    @Test
    public void xmlAttributesTurnOnHtmlAndTheLinkColour() {
        Context context = RuntimeEnvironment.getApplication();
        // The attribute set turns HTML parsing on and gives the link colour as an ARGB string,
        // both read through the two-argument constructor.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.htmlEnabled, "true")
                .addAttribute(R.attr.linkColor, "#ff00aa00")
                .build();
        TextViewTypeface view = new TextViewTypeface(context, attrs);

        // With HTML on, the markup is parsed, not shown: the bold tag leaves only its text and the
        // anchor becomes one URLSpan, so the plain text reads "Bote ver".
        view.setText("<b>Bote</b> <a href=\"http://static.example/\">ver</a>");

        assertEquals("Bote ver", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        // The string #ff00aa00 from the attributes must come back as the default colour of the
        // view's link colour list.
        assertEquals(0xff00aa00, view.getLinkTextColors().getDefaultColor());
    }

    /** Lays the view out 400 pixels wide and draws it once, as a screen does. */
    private static void draw(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width is exactly 400 and height may grow up to 800, so the measured height is what the
        // text needs within that bound, and layout uses it.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        // The tests read the text after this pass, so anything the view changes while drawing is
        // part of what they check.
        view.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
    }

    /** An ellipsizing view as a layout declares it: two lines at most, HTML on. */
    private static TextViewTypefaceEllipsizing htmlViewOfTwoLines() {
        // The two-line limit comes from layout attributes, not a setter, which is the case the
        // cutting test covers.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.maxLines, "2")
                .addAttribute(R.attr.htmlEnabled, "true")
                .build();
        return new TextViewTypefaceEllipsizing(RuntimeEnvironment.getApplication(), attrs);
    }

    @Test
    public void ellipsizingViewKeepsItsHtmlOnceDrawn() {
        TextViewTypefaceEllipsizing view = htmlViewOfTwoLines();

        view.setText("<b>Bote</b> <a href=\"http://static.example/\">ver</a>");
        // Drawing after setText makes the assertions see the text as the view leaves it on screen;
        // the link span must survive that pass.
        draw(view);

        assertEquals("Bote ver", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
    }

    @Test
    public void ellipsizingViewCutsAtTheLayoutsMaxLinesAndKeepsTheLineBreaks() {
        TextViewTypefaceEllipsizing view = htmlViewOfTwoLines();

        view.setText("uno<br>dos<br>tres");
        draw(view);

        // Each br becomes a line break, giving three lines "uno", "dos", "tres"; two are kept and
        // the cut ends in three dots.
        assertEquals("uno\ndos...", view.getText().toString());
    }

    @Test
    public void dialogShowsItsTextsAgainWhenItsActivityIsMadeAgain() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // This fragment is never shown; only the one newInstance() returns is. The assertions
        // after recreate() expect the three texts given here in that dialog's views.
        new CustomDialogFragment("Guardar", "Escribe un nombre", "Aceptar");
        CustomDialogFragment.newInstance().show(controller.get().getSupportFragmentManager(), "dialog");
        // Idling runs the pending fragment transaction, so the dialog exists before recreate();
        // the second idle lets the new activity restore it.
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();

        // The activity is a new one after recreate(), so the fragment is looked up again by the
        // tag it was shown with.
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Guardar", ((TextView) dialog.getDialog().findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("Escribe un nombre", ((TextView) dialog.getDialog().findViewById(R.id.dialogText)).getText().toString());
        assertEquals("Aceptar", ((TextView) dialog.getDialog().findViewById(R.id.button_aceptar)).getText().toString());
    }

    @Test
    public void autoFitImageTakesTheWidthWhenTheHeightIsUnbounded() {
        LfpAutoFitSmartImageView view = new LfpAutoFitSmartImageView(RuntimeEnvironment.getApplication(), null);
        ColorDrawable image = new ColorDrawable(0xff00aa00) {
            @Override
            public int getIntrinsicWidth() {
                return 400;
            }

            @Override
            public int getIntrinsicHeight() {
                return 200;
            }
        };
        view.setImageDrawable(image);

        // Intrinsic size 400 by 200 with an exact width of 300 and no height limit: the height
        // follows the image's ratio, 300 × 200 / 400 = 150.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
    }
}
