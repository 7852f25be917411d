/*
 * Plays a video page by loading the "videourl" extra into a web view with JavaScript, plugins and
 * file access enabled. The title and "link" extras are stored for the inherited share support,
 * with an empty description. All links followed inside the page stay in the same web view through
 * VideoWebViewClient.
 */
package com.dordatia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dordatia.android.LoginManager;
import com.dordatia.android.R;
import com.dordatia.android.Utils;
import com.dordatia.android.social.ShareActivity;

public class VideoDetailActivity extends ShareActivity {
	View bottomLayout, topLayout;
	long nodeId;
	ImageView share, comments;
	boolean isFirstTap, isLayoutVisible;
	LoginManager loginManager;
	Utils utils;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_detail);
		utils = new Utils(getApplicationContext());
		findViewById(R.id.shareBut).setVisibility(View.INVISIBLE);
		topLayout = findViewById(R.id.topLayout);

		isLayoutVisible = true;
		isFirstTap = true;
		Intent i = getIntent();
		Bundle b = i.getExtras();
		title = b.getString("title");
		shareUrl = b.getString("link");
		description = "";
		nodeId = b.getLong("nodeid");
		String videoUrl = b.getString("videourl");

		WebView webdetail = (WebView) findViewById(R.id.bodyWebView);
		webdetail.getSettings().setEnableSmoothTransition(true);
		webdetail.getSettings().setJavaScriptEnabled(true);
		webdetail.getSettings().setAllowFileAccess(true);
		webdetail.getSettings().setUseWideViewPort(true);
		webdetail.getSettings().setPluginState(WebSettings.PluginState.ON);
		webdetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webdetail.setWebViewClient(new VideoWebViewClient());
		webdetail.setWebChromeClient(new WebChromeClient());
		// The page loads as soon as the activity is created; nodeId and the layout flags are only
		// stored here.
		webdetail.loadUrl(videoUrl);
	}

	/**
	 * Loads every requested URL in the same view and returns true, so navigation from the video
	 * page never hands off to another app or browser.
	 */
	private class VideoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
