package com.gi.pushlibrary.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.core.constants.PushConstants;
import com.gi.pushlibrary.model.RegistrationListener;

import java.util.ArrayList;

/**
 * Listeners of a push client. The last one added holds the display settings in force; adding one
 * with a context saves its settings with the client's registration.
 */
public class ListenerList extends ArrayList<RegistrationListener> {

	private static final long serialVersionUID = 1L;

	private static final String KEY_MESSAGE_KIND = "listener_message_kind";
	private static final String KEY_START_KIND = "listener_start_kind";
	private static final String KEY_PLATFORM = "listener_platform";
	private static final String KEY_ICON = "listener_icon";
	private static final String KEY_START_CLASS = "listener_start_class";
	private static final String KEY_RECEIVER_CLASS = "listener_receiver_class";
	private static final String KEY_APPLICATION_NAME = "listener_application_name";

	/**
	 * Adds the listener and saves its settings in the app's preferences.
	 */
	public void add(Context context, RegistrationListener listener) {
		add(listener);
		SharedPreferences.Editor editor = context.getSharedPreferences(PushConstants.PREFERENCES_NAME, 0).edit();
		write(editor, listener);
		editor.commit();
	}

	/**
	 * @return The listener in force, or null if there is none.
	 */
	public RegistrationListener getLast() {
		return isEmpty() ? null : get(size() - 1);
	}

	static void write(SharedPreferences.Editor editor, RegistrationListener listener) {
		editor.putString(KEY_MESSAGE_KIND, listener.getMessageKind().name());
		editor.putString(KEY_START_KIND, listener.getStartKind().name());
		editor.putString(KEY_PLATFORM, listener.getPlatform().name());
		editor.putString(KEY_ICON, listener.getIconFilename());
		editor.putString(KEY_START_CLASS, listener.getStartClassName());
		editor.putString(KEY_RECEIVER_CLASS, listener.getReceiverClassName());
		editor.putString(KEY_APPLICATION_NAME, listener.getApplicationName());
	}

	/**
	 * @return The saved listener, or null if none was saved.
	 */
	static RegistrationListener read(Context context, SharedPreferences prefs) {
		if (!prefs.contains(KEY_MESSAGE_KIND)) {
			return null;
		}
		RegistrationListener listener = new RegistrationListener(context);
		listener.setMessageKind(RegistrationListener.MessageKind.valueOf(prefs.getString(KEY_MESSAGE_KIND, null)));
		listener.setStartKind(RegistrationListener.StartKind.valueOf(prefs.getString(KEY_START_KIND, null)));
		listener.setPlatform(RegistrationListener.Platform.valueOf(prefs.getString(KEY_PLATFORM, null)));
		listener.setIconFilename(prefs.getString(KEY_ICON, null));
		listener.setStartClassName(prefs.getString(KEY_START_CLASS, null));
		listener.setReceiverClassName(prefs.getString(KEY_RECEIVER_CLASS, null));
		listener.setApplicationName(prefs.getString(KEY_APPLICATION_NAME, null));
		return listener;
	}
}
