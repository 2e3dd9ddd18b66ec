package com.gi.androidutilities.exceptions;

/**
 * Exception raised when an error occurs using some library util.
 *
 */
public class UtilityException extends Exception {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 3347845729455573187L;
}
