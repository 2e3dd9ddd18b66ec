package com.gi.androidutilities.gui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener de pulsaciones en elementos de listas: cada pulsación llama a onItemClicked.
 *
 */
public abstract class BaseItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.onItemClicked(parent, view, position, id);
	}

	/**
	 * Acción a realizar al pulsar un elemento.
	 *
	 * @param parent Lista pulsada.
	 * @param view Vista del elemento pulsado.
	 * @param position Posición del elemento en el adaptador.
	 * @param id Identificador del elemento.
	 */
	public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
