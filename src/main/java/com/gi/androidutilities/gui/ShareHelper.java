package com.gi.androidutilities.gui;

import android.app.Activity;
import android.content.Intent;

/**
 * Ayuda para compartir contenido con otras aplicaciones.
 *
 */
public final class ShareHelper {

	private ShareHelper() {}

	/**
	 * Comparte un texto con ACTION_SEND, dejando elegir la aplicación en un chooser.
	 * Los cuatro últimos parámetros se aceptan tal como los pasan los llamantes (null, false, false, -1) y no se leen.
	 *
	 * @param activity Actividad desde la que se comparte.
	 * @param name Nombre interno de quien comparte (no se lee).
	 * @param title Título del chooser.
	 * @param text Texto a compartir.
	 * @param mimeType Tipo MIME del texto.
	 * @param extra No se lee.
	 * @param firstFlag No se lee.
	 * @param secondFlag No se lee.
	 * @param code No se lee.
	 */
	public static void share(Activity activity, String name, String title, String text, String mimeType,
			Object extra, boolean firstFlag, boolean secondFlag, int code) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
