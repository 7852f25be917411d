/*
 * Runs one GET to a fixed address on a background thread through GetXmlData, then reports on the
 * UI thread whether a body came back.
 */
package com.dordatia.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Checks that the news site answers and tells the handler: "result" is "1" when it did, "0"
 * otherwise.
 */
public class GetReachability extends AsyncTask<Void, Void, Boolean> {

	private static final String SITE_URL = "http://www.newsportal.example/site/verificaton";

	Handler handler;
	Context context;

	public GetReachability(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// getXMLfromURL returns null for a failed request or an error status, so any non-null body
		// counts as reachable.
		return GetXmlData.getXMLfromURL(SITE_URL) != null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Only the data bundle is set on the message, so the receiver must read the "result" key;
		// what and arg stay at their defaults.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("result", result ? "1" : "0");
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
