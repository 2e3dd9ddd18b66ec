/*
 * Shows a modal dialog built from the dialog_custom layout. The dialog has a title, a body text,
 * one accept button and an image button that closes it. The three texts live in static fields, so
 * every instance shows the texts the last three-argument constructor stored. That includes
 * instances the system recreates with the no-argument constructor. newInstance builds a new
 * fragment from those same stored values.
 */
package com.gi.laquiniela.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.gi.laquiniela.R;

public class CustomDialogFragment extends DialogFragment{

    private View dialogView;
    /**
     * The accept view of this dialog.
     */
    public TextViewTypeface buttonAccept;
    /**
     * Static, so a later three-argument constructor call also changes what any dialog built
     * afterwards shows, even one from an older instance.
     */
    private static String titleText;
    private static String bodyText;
    private static String buttonText;

    private boolean accepted = false;

    /**
     * Used by the system to make the dialog again (rotation or restore); it keeps the shared
     * texts.
     */
    public CustomDialogFragment(){
    }

    /**
     * Writes the shared static fields, not per-instance state, and onCreateDialog reads them only
     * when the dialog is built.
     */
    public CustomDialogFragment(String title, String text, String button){
        bodyText = text;
        titleText = title;
        buttonText = button;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        dialogView = inflater.inflate(R.layout.dialog_custom, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();


        // Closing through this button dismisses without touching accepted, so accepted stays
        // false.
        ImageButton buttonRegresar = (ImageButton) dialogView.findViewById(R.id.dialog_buy_exit);
        buttonRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogFragment.this.dismiss();
            }
        });

        TextViewTypeface textViewTitulo = (TextViewTypeface) dialogView.findViewById(R.id.dialogTitle);
        textViewTitulo.setText(titleText);

        TextViewTypeface textViewBody = (TextViewTypeface) dialogView.findViewById(R.id.dialogText);
        textViewBody.setText(bodyText);

        // Add action buttons
        buttonAccept = (TextViewTypeface) dialogView.findViewById(R.id.button_aceptar);
        buttonAccept.setText(buttonText);
        // Only this path sets accepted to true before dismissing.
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accepted = true;
                CustomDialogFragment.this.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Passes the current static texts back into them, so the new fragment shows the same content
     * as the last one configured.
     */
    public static CustomDialogFragment newInstance(){
        return new CustomDialogFragment(titleText, bodyText, buttonText);
    }

}
