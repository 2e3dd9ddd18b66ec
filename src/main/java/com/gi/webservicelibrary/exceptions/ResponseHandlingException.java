package com.gi.webservicelibrary.exceptions;

/**
 * Thrown by a request's success handler when the response can't be handled.
 */
public class ResponseHandlingException extends Exception {

    public ResponseHandlingException(String message) {
        super(message);
    }
}
