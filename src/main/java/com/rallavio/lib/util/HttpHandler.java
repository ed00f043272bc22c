/*
 * Performs HTTP GET requests with the Apache HttpClient and lets another thread cancel them.
 * getResponseEntity builds the query string, creates a new client, and stores the client and
 * request in fields that abort uses to cancel an exchange in progress. abort also sets a flag that
 * makes every later call throw. openStream returns the response body from the same call.
 */
package com.rallavio.lib.util;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpHandler {

	private HttpClient client;
	private HttpGet request;
	private boolean aborted = false;

	/**
	 * Not synchronized, so it can run while getResponseEntity holds the lock; the flag is never
	 * cleared, so an aborted handler cannot be reused.
	 */
	public void abort() {

		try {
			if (request != null && !request.isAborted())
				request.abort();
		} finally {
			aborted = true;
			request = null;
			client = null;
		}
	}

	/**
	 * REST get입력
	 */
	public synchronized HttpEntity getResponseEntity(String urlString, NameValuePair... values) throws Exception {
		final HttpClient httpClient = client = new DefaultHttpClient();
		try {

			final BasicHttpParams httpParams = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is establish.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);

			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
			HttpConnectionParams.setTcpNoDelay(httpParams, true);

			// Only the values are URL-encoded and the names are used as given: ("q","a b") and
			// ("n","1") give ?q=a+b&n=1, and with no pairs the URL is left unchanged.
			ArrayList<String> params = new ArrayList<String>();
			for (NameValuePair nameValue : values)
				params.add(String.format("%s=%s", nameValue.getName(), URLEncoder.encode(nameValue.getValue(),
						"UTF-8")));

			urlString += params.size() > 0 ? "?" + TextUtils.join("&", params) : "";

			// Checked after the URL is built and before the request is stored, so an earlier abort
			// stops the call before any network traffic.
			if (aborted)
				throw new Exception("aborted");

			final HttpGet httpGet = new HttpGet(urlString);
			request = httpGet;
			httpGet.setParams(httpParams);
			return httpClient.execute(httpGet).getEntity();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The caller owns the returned stream and should close it to release the connection.
	 */
	public InputStream openStream(String url, NameValuePair... values) throws Exception {
		return getResponseEntity(url, values).getContent();
	}
}
