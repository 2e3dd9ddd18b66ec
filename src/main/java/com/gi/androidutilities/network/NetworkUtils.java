package com.gi.androidutilities.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utilidades de red.
 *
 */
public final class NetworkUtils {

	private NetworkUtils() {}

	/**
	 * Indica si hay una red activa y conectada (requiere el permiso ACCESS_NETWORK_STATE).
	 *
	 * @param context Contexto de la aplicación.
	 * @return true si la red activa está conectada.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
