package com.gi.webservicelibrary.request;

/**
 * What a web service answered: its status code and its body.
 */
public class WebServiceResponse {

    public final int statusCode;
    public final String body;

    public WebServiceResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
