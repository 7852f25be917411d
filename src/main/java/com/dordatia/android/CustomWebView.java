/*
 * A plain WebView subclass; its one constructor, the one that layout inflation calls, passes the
 * context and attributes straight up.
 */
package com.dordatia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that shows an article's body in news_details.
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
