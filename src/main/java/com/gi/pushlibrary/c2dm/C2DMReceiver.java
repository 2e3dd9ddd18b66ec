package com.gi.pushlibrary.c2dm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.gi.androidutilities.util.log.Logger;
import com.gi.core.device.exception.RegistrationException;
import com.gi.pushlibrary.PushManager;
import com.gi.pushlibrary.model.RegistrationListener;

/**
 * Servicio que atiende los intents de C2DM: REGISTRATION envía el id obtenido al servidor de push
 * (o pide uno nuevo tras una baja) y RECEIVE muestra el mensaje en la barra de estado.
 */
public class C2DMReceiver extends IntentService {

	private static final String TAG = C2DMReceiver.class.getSimpleName();

	public static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String MESSAGE_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	/**
	 * Texto del mensaje push.
	 */
	public static final String EXTRA_MESSAGE = "message";

	private static final int NOTIFICATION_ID = 1;

	/**
	 * Mantiene el dispositivo despierto desde el broadcast hasta que el servicio termina.
	 */
	private static PowerManager.WakeLock wakeLock;

	public C2DMReceiver() {
		super(TAG);
	}

	/**
	 * Arranca el servicio receptor con el intent recibido por C2DMBroadcastReceiver.
	 */
	static void runIntentInService(Context context, Intent intent, String receiverClassName) {
		synchronized (C2DMReceiver.class) {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			}
		}
		wakeLock.acquire();
		intent.setClassName(context, receiverClassName);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
				handleRegistration(intent);
			} else if (MESSAGE_INTENT.equals(intent.getAction())) {
				showNotification(intent.getStringExtra(EXTRA_MESSAGE));
			}
		} finally {
			wakeLock.release();
		}
	}

	private void handleRegistration(Intent intent) {
		String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
		if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
			C2dmSender.register(this, PushManager.senderId);
		} else if (registrationId != null) {
			try {
				PushManager.getInstance().sendRegistrationWithId(this, registrationId);
			} catch (RegistrationException e) {
				Logger.error(TAG, "Registration refused: " + e.getMessage());
			}
		} else {
			Logger.error(TAG, "C2DM registration error: " + intent.getStringExtra(EXTRA_ERROR));
		}
	}

	/**
	 * Notificación con los ajustes del listener guardado: icono por nombre, nombre de la
	 * aplicación como título y, al pulsarla, la clase de inicio.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(String message) {
		RegistrationListener listener = PushManager.getInstance().getClient(this).getListeners().getLast();
		if (listener == null) {
			Logger.error(TAG, "No listener settings for the message: " + message);
			return;
		}
		Intent start = new Intent();
		start.setClassName(this, listener.getStartClassName());
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent content = PendingIntent.getActivity(this, 0, start, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(getResources().getIdentifier(listener.getIconFilename(), "drawable", getPackageName()))
				.setContentTitle(listener.getApplicationName())
				.setContentText(message)
				.setTicker(message)
				.setContentIntent(content)
				.setAutoCancel(true)
				.getNotification();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
