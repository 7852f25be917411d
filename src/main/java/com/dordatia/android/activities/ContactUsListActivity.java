/*
 * Shows the body of the first stored contact-us node, wrapped in a styled HTML page, inside a
 * WebView; the drawer button closes the screen.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.R;
import com.dordatia.android.Utils;

public class ContactUsListActivity extends Activity {

	DatabaseAccessor da;
	WebView webDetail;
	String body;
	Utils utils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus_layout);
		((TextView) findViewById(R.id.titlebar)).setText("Contact Us");
		findViewById(R.id.drawerBut).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		da = DatabaseAccessor.getInstance();
		utils = new Utils(this);
		webDetail = (WebView) findViewById(R.id.webdetail);
		// SINGLE_COLUMN reflows the content to fit the screen width.
		webDetail.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Only the first node is shown, and get(0) needs the stored list to hold at least one
		// node.
		body=da.getContactUs().nodes.get(0).body;
		body = "<html><body style=\"font-family:helvetica;color:#1e7796;background-color:#FFFFFF\">"
				+ body + "</body></html>";
		// The base URL lets relative links and images in the body resolve against the site.
		webDetail.loadDataWithBaseURL("http://www.newswire.example", body,
				"text/html", "utf-8", null);
	}
}
