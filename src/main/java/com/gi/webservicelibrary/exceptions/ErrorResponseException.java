package com.gi.webservicelibrary.exceptions;

/**
 * Thrown by a request's error handler when a response that is not a success can't be handled.
 */
public class ErrorResponseException extends Exception {

    public ErrorResponseException(String message) {
        super(message);
    }
}
