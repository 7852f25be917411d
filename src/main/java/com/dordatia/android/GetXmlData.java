/*
 * Performs a blocking HTTP GET with a fresh Apache client on every call and returns the body as a
 * string, so callers run it off the UI thread, as GetReachability does.
 */
package com.dordatia.android;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches a feed document as text.
 */
public class GetXmlData {

	/**
	 * Returns the body of a GET to the url, or null when the request fails or the server answers
	 * with an error status.
	 */
	public static String getXMLfromURL(String url) {
		String xml = null;
		HttpClient client = new DefaultHttpClient();
		try {
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws an IOException subtype for a status of 300 or above, so
			// that case lands in the catch and leaves xml null.
			xml = client.execute(new HttpGet(url), responseHandler);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so each call's client releases its connections.
			client.getConnectionManager().shutdown();
		}
		return xml;
	}
}
