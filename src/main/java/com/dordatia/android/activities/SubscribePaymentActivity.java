/*
 * Loads the address from the "URL" extra into the payment_layout WebView with JavaScript on. The
 * plain WebViewClient keeps links and redirects inside this WebView instead of handing them to a
 * browser.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordatia.android.R;

/**
 * Opens the payment gateway's checkout page, the "URL" extra, in a WebView. The gateway itself is
 * outside the app.
 */
public class SubscribePaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_layout);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
