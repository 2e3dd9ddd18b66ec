package com.gi.pushlibrary.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.core.constants.PushConstants;
import com.gi.pushlibrary.model.PushMessage;
import com.gi.pushlibrary.model.RegistrationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Cliente de push que además se suscribe a una lista de mensajes (temas), que van en la petición
 * de registro y se guardan con él.
 */
public class ExtendedPushClient extends BasePushClient {

	private static final String KEY_MESSAGE_COUNT = "message_count";
	private static final String KEY_MESSAGE_ID = "message_id_";
	private static final String KEY_MESSAGE_NAME = "message_name_";

	private List<PushMessage> messages = new ArrayList<PushMessage>();

	/**
	 * Restaura el cliente guardado en las preferencias de la aplicación.
	 */
	public ExtendedPushClient(Context context) {
		restore(context, context.getSharedPreferences(PushConstants.PREFERENCES_NAME, 0));
	}

	/**
	 * Como BasePushClient, con los mensajes a los que se suscribe el dispositivo.
	 * @param extendedMode Modo pedido al gestor; este cliente es siempre el extendido.
	 */
	public ExtendedPushClient(RegistrationListener listener, String uid, String deviceId, String carrier,
			String osVersion, String deviceModel, String gcmId, String pushType, String senderId,
			String appKey, List<PushMessage> messages, boolean configured, Boolean extendedMode) {
		super(listener, uid, deviceId, carrier, osVersion, deviceModel, gcmId, pushType, senderId,
				appKey, configured);
		this.messages = messages;
	}

	@Override
	protected void restore(Context context, SharedPreferences prefs) {
		super.restore(context, prefs);
		int count = prefs.getInt(KEY_MESSAGE_COUNT, 0);
		for (int i = 0; i < count; i++) {
			messages.add(new PushMessage(prefs.getString(KEY_MESSAGE_ID + i, null),
					prefs.getString(KEY_MESSAGE_NAME + i, null)));
		}
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		super.write(editor);
		editor.putInt(KEY_MESSAGE_COUNT, messages.size());
		int i = 0;
		for (PushMessage message : messages) {
			editor.putString(KEY_MESSAGE_ID + i, message.getId());
			editor.putString(KEY_MESSAGE_NAME + i, message.getName());
			i++;
		}
	}

	/**
	 * Añade a los datos del registro los ids de los mensajes suscritos, separados por comas.
	 */
	@Override
	public String getRegisterParams(Context context) {
		StringBuilder topics = new StringBuilder();
		for (PushMessage message : messages) {
			topics.append(topics.length() > 0 ? "," : "").append(message.getId());
		}
		return super.getRegisterParams(context) + "&topics=" + encode(topics.toString());
	}

	public List<PushMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<PushMessage> messages) {
		this.messages = messages;
	}
}
