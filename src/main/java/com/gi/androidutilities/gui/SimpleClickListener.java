package com.gi.androidutilities.gui;

import android.view.View;

/**
 * Listener de pulsaciones para quien no necesita la vista pulsada: cada pulsación llama a onClicked.
 *
 */
public abstract class SimpleClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		this.onClicked();
	}

	/**
	 * Acción a realizar al pulsar.
	 */
	public abstract void onClicked();
}
