/*
 * Shows an alert with the no-connection text and an OK button, as a support-library DialogFragment
 * so that the fragment manager owns the dialog.
 */
package com.gi.laquiniela.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.gi.laquiniela.R;

/**
 * Tells the user that there is no connection.
 */
public class NoConnectionDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The OK button has a null listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.no_connection)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
