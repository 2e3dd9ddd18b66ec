package com.gi.pushlibrary.client;

/**
 * Un id de la respuesta del servidor de registro (registrado o rechazado).
 */
public class ServerMessage {

	private String value;

	public ServerMessage(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
