package com.gi.pushlibrary.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Peticiones de registro y baja al servicio C2DM del dispositivo. El servicio contesta con un
 * broadcast REGISTRATION que recibe C2DMBroadcastReceiver.
 */
public final class C2dmSender {

	public static final String C2DM_PACKAGE = "com.google.android.gsf";
	public static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
	public static final String REQUEST_UNREGISTRATION_INTENT = "com.google.android.c2dm.intent.UNREGISTER";
	/**
	 * PendingIntent que identifica a la aplicación ante el servicio.
	 */
	public static final String EXTRA_APPLICATION_PENDING_INTENT = "app";
	public static final String EXTRA_SENDER = "sender";

	private C2dmSender() {
	}

	/**
	 * Pide un id de registro para el emisor.
	 */
	public static void register(Context context, String senderId) {
		context.startService(request(context, REQUEST_REGISTRATION_INTENT, senderId));
	}

	/**
	 * Da de baja el registro de la aplicación en el servicio.
	 */
	public static void unregister(Context context, String senderId) {
		context.startService(request(context, REQUEST_UNREGISTRATION_INTENT, senderId));
	}

	private static Intent request(Context context, String action, String senderId) {
		Intent intent = new Intent(action);
		intent.setPackage(C2DM_PACKAGE);
		intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra(EXTRA_SENDER, senderId);
		return intent;
	}
}
