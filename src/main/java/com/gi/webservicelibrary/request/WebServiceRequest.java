/*
 * Performs one blocking HTTP GET. execute() opens the url and applies the two overridable
 * timeouts. It reads the whole body from the input stream on a 2xx status, or from the error
 * stream otherwise, and hands the resulting WebServiceResponse to exactly one of the two abstract
 * handlers. The connection is disconnected only after the handler returns, and the handlers'
 * checked exceptions pass straight out of execute().
 */
package com.gi.webservicelibrary.request;

import com.gi.webservicelibrary.exceptions.ErrorResponseException;
import com.gi.webservicelibrary.exceptions.ResponseHandlingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A synchronous GET of one url: a 2xx body, decoded as ISO-8859-1, goes to onSuccessResponse,
 * any other answer to onErrorResponse.
 */
public abstract class WebServiceRequest {

    private final URL url;

    /**
     * A malformed url fails here, at construction, not later in execute().
     */
    public WebServiceRequest(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public int getConnectTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 10000;
    }

    protected abstract void onErrorResponse(WebServiceResponse response) throws ErrorResponseException;

    protected abstract void onSuccessResponse(WebServiceResponse response) throws ResponseHandlingException;

    public void execute() throws IOException, ErrorResponseException, ResponseHandlingException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(getConnectTimeout());
            connection.setReadTimeout(getReadTimeout());
            int status = connection.getResponseCode();
            boolean success = status >= 200 && status < 300;
            // getErrorStream can return null when the server sent no body; the response body is
            // then null.
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            WebServiceResponse response = new WebServiceResponse(status, in == null ? null : read(in));
            if (success) {
                onSuccessResponse(response);
            } else {
                onErrorResponse(response);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // ISO-8859-1 maps each byte to one char, so any body decodes without error.
            return out.toString("ISO-8859-1");
        } finally {
            in.close();
        }
    }
}
