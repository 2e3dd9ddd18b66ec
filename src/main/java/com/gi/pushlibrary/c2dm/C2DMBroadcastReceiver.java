package com.gi.pushlibrary.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.util.log.Logger;
import com.gi.pushlibrary.PushManager;
import com.gi.pushlibrary.model.RegistrationListener;

/**
 * Recibe los broadcasts de C2DM (REGISTRATION y RECEIVE) y los pasa al servicio receptor que
 * nombra el listener en vigor (una subclase de C2DMReceiver).
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = C2DMBroadcastReceiver.class.getSimpleName();

	@Override
	public final void onReceive(Context context, Intent intent) {
		RegistrationListener listener = PushManager.getInstance().getClient(context).getListeners().getLast();
		if (listener == null || listener.getReceiverClassName() == null) {
			Logger.error(TAG, "No receiver service for " + intent.getAction());
			return;
		}
		C2DMReceiver.runIntentInService(context, intent, listener.getReceiverClassName());
	}
}
