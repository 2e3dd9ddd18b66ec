package com.gi.core.parse.registration;

import com.gi.pushlibrary.client.ServerMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lee la respuesta del servidor de registro de push:
 * {"registered":["13","14"],"failed":["99"]}, los ids que registró y los que rechazó.
 */
public class RegistrationResponseParser {

	private String response;
	private List<ServerMessage> registeredIds;
	private List<ServerMessage> failedIds;

	/**
	 * @param response Respuesta del servidor.
	 */
	public RegistrationResponseParser(String response) {
		this.response = response;
	}

	/**
	 * Lee las dos listas; una lista que falta queda vacía.
	 *
	 * @throws JSONException Si la respuesta no es un objeto JSON.
	 */
	public void parse() throws JSONException {
		JSONObject json = new JSONObject(response);
		registeredIds = toMessages(json.optJSONArray("registered"));
		failedIds = toMessages(json.optJSONArray("failed"));
	}

	private List<ServerMessage> toMessages(JSONArray values) throws JSONException {
		List<ServerMessage> result = new ArrayList<ServerMessage>();
		for (int i = 0; values != null && i < values.length(); i++) {
			result.add(new ServerMessage(values.getString(i)));
		}
		return result;
	}

	/**
	 * @return Ids registrados por el servidor (null antes de parse).
	 */
	public List<ServerMessage> getRegisteredIds() {
		return registeredIds;
	}

	/**
	 * @return Ids rechazados por el servidor (null antes de parse).
	 */
	public List<ServerMessage> getFailedIds() {
		return failedIds;
	}
}
