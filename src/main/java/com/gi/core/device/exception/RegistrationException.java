package com.gi.core.device.exception;

/**
 * El servidor de push no aceptó el registro; el mensaje es el valor de fallo.
 */
public class RegistrationException extends Exception {

	private static final long serialVersionUID = 1L;

	public RegistrationException(String message) {
		super(message);
	}
}
