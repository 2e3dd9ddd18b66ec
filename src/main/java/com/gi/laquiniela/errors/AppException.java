/*
 * Checked exception with only a no-argument constructor, so it carries no message.
 */
package com.gi.laquiniela.errors;

public class AppException extends Exception {

	private final static String className = AppException.class.getSimpleName();

	public AppException() {
	}
}
