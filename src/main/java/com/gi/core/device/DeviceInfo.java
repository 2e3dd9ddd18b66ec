package com.gi.core.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.gi.core.device.exception.UidException;

/**
 * Datos del dispositivo que se envían en el registro de push.
 */
public final class DeviceInfo {

	private DeviceInfo() {
	}

	/**
	 * @param context Contexto de la aplicación.
	 * @return Identificador único del dispositivo (ANDROID_ID).
	 * @throws UidException Si el dispositivo no tiene identificador.
	 */
	public static String getUid(Context context) throws UidException {
		String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (uid == null || uid.length() == 0) {
			throw new UidException("ANDROID_ID not available");
		}
		return uid;
	}

	/**
	 * @return Operador (marca) para la que se construyó el sistema.
	 */
	public static String getCarrier() {
		return Build.BRAND;
	}

	/**
	 * @return Nombre del modelo, el que lista el CSV de dispositivos.
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}
}
