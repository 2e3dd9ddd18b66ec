package com.gi.http;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.gi.androidutilities.util.log.Logger;

/**
 * This class allows execute POST and GET calls using the HTTP protocol to retrieve server data.
 *
 */
public class HttpHelper {

	/**
	 * Tag for the logger.
	 */
	private static final String tag = HttpHelper.class.getSimpleName();

	/** 
	 * Executes a POST call. 
	 * 
	 * @param context Context to invoke in order to get some app information.
	 * @param url Url to invoke.
	 * @param data Data in a string to send as the request body.
	 * @return HTTP Entity with the response from the invoked url.
	 */
	public static HttpEntity post(Context context, String url, String data) {
		// Same as postWithHeaders with no headers, so the result is null whenever the request
		// fails.
		return HttpHelper.postWithHeaders(context, url, null, data);
	}

	/** 
	 * Executes a POST call setting some headers. 
	 * 
	 * @param context Context to invoke in order to get some app information.
	 * @param url Url to invoke.
	 * @param headers Header data in collection of BasicNameValuePair to pass as headers. If it is null 
	 * or empty is ignored.
	 * @param data Data in a string to send as the request body.
	 * @return HTTP Entity with the response from the invoked url.
	 */
	public static HttpEntity postWithHeaders(Context context, String url, List<BasicNameValuePair> headers, 
			String data) {
		// Stays null if any step below throws, for example on a null body, a bad URL or a network
		// error. Callers must check the result for null.
		HttpEntity httpResponse = null;

		try {
			HttpExecutor executor = new HttpExecutor(context);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new StringEntity(data));

			if (headers != null && headers.size() > 0) {
				for (BasicNameValuePair header : headers) {
					// setHeader replaces an earlier header of the same name, so for duplicate
					// names the last pair in the list wins.
					httpPost.setHeader(header.getName(), header.getValue());
				}
			}

			Logger.debug("POST REQUEST: ", "URL: " + httpPost.getURI().toString());
			// StringEntity is repeatable, so reading it here for the log does not consume the body
			// sent below.
			Logger.debug("POST REQUEST: ", "DATA: " + EntityUtils.toString(httpPost.getEntity()));	

			httpResponse = executor.execute(httpPost).getEntity();
		} catch (Exception e) {e.printStackTrace();}

		return httpResponse;
	}

	/** 
	 * Executes a GET call. 
	 * 
	 * @param context Context to invoke in order to get some app information.
	 * @param url Url to invoke.
	 * @return HTTP Entity with the response from the invoked url.
	 */
	public static HttpEntity get(Context context, String url) {

		// Null on any failure, as in postWithHeaders.
		HttpEntity httpResponse = null;

		try {
			HttpExecutor executor = new HttpExecutor(context);
			HttpGet httpGet = new HttpGet(url);

			httpResponse = executor.execute(httpGet).getEntity();
		} catch (Exception e) {e.printStackTrace();}

		return httpResponse;
	}
}
