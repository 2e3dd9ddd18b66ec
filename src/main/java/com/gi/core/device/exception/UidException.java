package com.gi.core.device.exception;

/**
 * No se pudo obtener el identificador único del dispositivo.
 */
public class UidException extends Exception {

	private static final long serialVersionUID = 1L;

	public UidException(String message) {
		super(message);
	}
}
