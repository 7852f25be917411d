/*
 * Loads the page named by the "url" intent extra into a JavaScript-enabled WebView, reusing the
 * contact-us layout; the drawer button closes it.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dordatia.android.R;

public class DetailViewActivity extends Activity {

	String url;
	TextView titlebar;
	int i;
	WebView webdetail;
	VideoView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus_layout);
		findViewById(R.id.drawerBut).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		url = getIntent().getStringExtra("url");
		webdetail = (WebView) findViewById(R.id.webdetail);
		webdetail.getSettings().setJavaScriptEnabled(true);
		// Overview mode with a wide viewport zooms out so the page's full width fits the screen.
		webdetail.getSettings().setLoadWithOverviewMode(true);
		webdetail.getSettings().setUseWideViewPort(true);
		webdetail.loadUrl(url);
	}
}
