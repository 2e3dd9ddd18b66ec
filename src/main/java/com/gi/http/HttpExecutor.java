package com.gi.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Runs HTTP requests with Apache HttpClient, honouring the JVM's proxy settings
 * (http.proxyHost/http.proxyPort and the other standard system properties). Only http is
 * registered: the Android jar's older org.apache.http.conn.ssl classes come first on the class
 * path, so HttpClient's SSL socket factory cannot load.
 */
public class HttpExecutor {

	/**
	 * @param context Context of the caller (the request needs nothing from it).
	 */
	public HttpExecutor(Context context) {
	}

	/**
	 * Executes the request and reads the whole response, so that its entity can still be read
	 * after the connection is released.
	 *
	 * @param request Request to execute.
	 * @return The response, with its entity (if any) held in memory.
	 * @throws IOException If the request fails.
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
		try {
			CloseableHttpResponse response = client.execute(request);
			try {
				if (response.getEntity() != null) {
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
				}
				return response;
			} finally {
				response.close();
			}
		} finally {
			client.close();
		}
	}
}
