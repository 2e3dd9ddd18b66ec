package com.gi.pushlibrary.model;

/**
 * Suscripción a un tipo de mensaje push (un tema del servidor).
 */
public class PushMessage {

	private String id;
	private String name;

	/**
	 * @param id Id del tema en el servidor.
	 * @param name Nombre del tema.
	 */
	public PushMessage(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
