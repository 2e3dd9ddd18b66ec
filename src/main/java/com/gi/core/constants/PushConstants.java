package com.gi.core.constants;

/**
 * Constantes del sistema de push.
 */
public final class PushConstants {

	/**
	 * Valor de un dato de registro que no se ha obtenido todavía.
	 */
	public static final String EMPTY_VALUE = "";

	/**
	 * Dirección base del servidor de registro de push.
	 */
	public static final String SERVER_URL = "http://push.example/push/";

	/**
	 * Fichero de preferencias donde el cliente guarda su registro.
	 */
	public static final String PREFERENCES_NAME = "push_registration";

	private PushConstants() {
	}
}
