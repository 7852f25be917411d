/*
 * Sends the registration id as a form-encoded POST to CommonUtilities.SERVER_URL, using a client
 * made for the call, and blocks until the server answers, so callers stay off the UI thread. Only
 * when the POST completes without an IOException does it set GCMRegistrar's registered-on-server
 * flag and show the server_registered message; any failure returns false and leaves both
 * untouched.
 */
package com.dordatia.android;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the app's own server the device's push registration id.
 */
public final class ServerUtilities {

	/**
	 * Posts regId to SERVER_URL. On success the device is marked registered on the server and
	 * the server_registered message is shown. Returns whether it succeeded.
	 */
	public static boolean register(final Context context, final String regId) {
		Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		HttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(CommonUtilities.SERVER_URL);
		try {
			// The body is regId=<value>; BasicResponseHandler turns a status of 300 or more into
			// an IOException, so an error answer also returns false.
			request.setEntity(new UrlEncodedFormEntity(params));
			client.execute(request, new BasicResponseHandler());
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register on server", e);
			return false;
		} finally {
			// The finally block runs before either return, so the client is shut down on both
			// paths.
			client.getConnectionManager().shutdown();
		}
		GCMRegistrar.setRegisteredOnServer(context, true);
		CommonUtilities.displayMessage(context,
				context.getString(R.string.server_registered));
		return true;
	}
}
