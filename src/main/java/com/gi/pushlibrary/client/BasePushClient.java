package com.gi.pushlibrary.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.core.constants.PushConstants;
import com.gi.pushlibrary.model.RegistrationListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Cliente de push: los datos con los que el dispositivo se registra en el servidor de push, que
 * se guardan en las preferencias de la aplicación una vez que el servidor acepta el registro.
 */
public class BasePushClient {

	private static final String KEY_UID = "uid";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_CARRIER = "carrier";
	private static final String KEY_OS_VERSION = "os_version";
	private static final String KEY_DEVICE_MODEL = "device_model";
	private static final String KEY_GCM_ID = "registration_id";
	private static final String KEY_PUSH_TYPE = "push_type";
	private static final String KEY_SENDER_ID = "sender_id";
	private static final String KEY_APP_KEY = "app_key";
	private static final String KEY_CONFIGURED = "configured";

	private String uid;
	private String deviceId;
	private String carrier;
	private String osVersion;
	private String deviceModel;
	private String gcmId;
	private String pushType;
	private String senderId;
	private String appKey;
	private boolean configured;
	/**
	 * TRUE once the server has accepted the registration and it has been saved.
	 */
	private boolean registered;
	private ListenerList listeners = new ListenerList();

	/**
	 * @param listener Ajustes de presentación de los mensajes recibidos.
	 * @param uid Identificador único del dispositivo.
	 * @param deviceId Id del modelo según el CSV de dispositivos.
	 * @param carrier Operador.
	 * @param osVersion Versión del sistema.
	 * @param deviceModel Fabricante y modelo.
	 * @param gcmId Id de registro del servicio de push (vacío hasta obtenerlo).
	 * @param pushType Tipo de registro de push.
	 * @param senderId Id del emisor de mensajes.
	 * @param appKey Clave de la aplicación en el servidor de push.
	 * @param configured TRUE si el cliente tiene todos sus datos.
	 */
	public BasePushClient(RegistrationListener listener, String uid, String deviceId, String carrier,
			String osVersion, String deviceModel, String gcmId, String pushType, String senderId,
			String appKey, boolean configured) {
		if (listener != null) {
			listeners.add(listener);
		}
		this.uid = uid;
		this.deviceId = deviceId;
		this.carrier = carrier;
		this.osVersion = osVersion;
		this.deviceModel = deviceModel;
		this.gcmId = gcmId;
		this.pushType = pushType;
		this.senderId = senderId;
		this.appKey = appKey;
		this.configured = configured;
	}

	/**
	 * Cliente vacío, para las subclases que restauran un registro guardado.
	 */
	protected BasePushClient() {
	}

	/**
	 * Restaura el registro guardado; sin registro guardado el cliente queda sin configurar.
	 */
	protected void restore(Context context, SharedPreferences prefs) {
		uid = prefs.getString(KEY_UID, null);
		deviceId = prefs.getString(KEY_DEVICE_ID, null);
		carrier = prefs.getString(KEY_CARRIER, null);
		osVersion = prefs.getString(KEY_OS_VERSION, null);
		deviceModel = prefs.getString(KEY_DEVICE_MODEL, null);
		gcmId = prefs.getString(KEY_GCM_ID, null);
		pushType = prefs.getString(KEY_PUSH_TYPE, null);
		senderId = prefs.getString(KEY_SENDER_ID, null);
		appKey = prefs.getString(KEY_APP_KEY, null);
		configured = prefs.getBoolean(KEY_CONFIGURED, false);
		registered = configured;
		RegistrationListener listener = ListenerList.read(context, prefs);
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * Escribe los datos del registro (el último listener incluido).
	 */
	protected void write(SharedPreferences.Editor editor) {
		editor.putString(KEY_UID, uid);
		editor.putString(KEY_DEVICE_ID, deviceId);
		editor.putString(KEY_CARRIER, carrier);
		editor.putString(KEY_OS_VERSION, osVersion);
		editor.putString(KEY_DEVICE_MODEL, deviceModel);
		editor.putString(KEY_GCM_ID, gcmId);
		editor.putString(KEY_PUSH_TYPE, pushType);
		editor.putString(KEY_SENDER_ID, senderId);
		editor.putString(KEY_APP_KEY, appKey);
		editor.putBoolean(KEY_CONFIGURED, configured);
		if (listeners.getLast() != null) {
			ListenerList.write(editor, listeners.getLast());
		}
	}

	/**
	 * Guarda el registro aceptado por el servidor en las preferencias de la aplicación.
	 */
	public void saveRegistration(Context context) {
		registered = true;
		SharedPreferences.Editor editor = context.getSharedPreferences(PushConstants.PREFERENCES_NAME, 0).edit();
		editor.clear();
		write(editor);
		editor.commit();
	}

	/**
	 * @return Cuerpo de la petición de registro (formulario URL-encoded) con los datos del
	 * dispositivo y el id de registro.
	 */
	public String getRegisterParams(Context context) {
		RegistrationListener listener = listeners.getLast();
		return "app_key=" + encode(appKey)
				+ "&uid=" + encode(uid)
				+ "&device_id=" + encode(deviceId)
				+ "&carrier=" + encode(carrier)
				+ "&os_version=" + encode(osVersion)
				+ "&device_model=" + encode(deviceModel)
				+ "&registration_id=" + encode(gcmId)
				+ "&push_type=" + encode(pushType)
				+ "&sender_id=" + encode(senderId)
				+ "&platform=" + encode(listener != null ? listener.getPlatform().name() : null);
	}

	/**
	 * @return URL de registro; lleva el paquete de la aplicación.
	 */
	public String getRegisterUrl(Context context) {
		return PushConstants.SERVER_URL + "register?app=" + encode(context.getPackageName());
	}

	public String getStatusUrl() {
		return PushConstants.SERVER_URL + "status?app_key=" + encode(appKey) + "&uid=" + encode(uid);
	}

	public String getUnregisterUrl() {
		return PushConstants.SERVER_URL + "unregister?app_key=" + encode(appKey) + "&uid=" + encode(uid);
	}

	protected static String encode(String value) {
		try {
			return value == null ? PushConstants.EMPTY_VALUE : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isConfigured() {
		return configured;
	}

	public boolean isRegistered() {
		return registered;
	}

	public ListenerList getListeners() {
		return listeners;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getGcmId() {
		return gcmId;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}
}
