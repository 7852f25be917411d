/*
 * Shows the splash layout, then after SPLASH_TIME milliseconds starts DataLoaderActivity and
 * finishes itself, so back never returns to the splash.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dordatia.android.R;

/**
 * Launcher screen. It shows the splash for a moment, then hands over to DataLoaderActivity.
 */
public class SplashScreenActivity extends Activity {

	private static final long SPLASH_TIME = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The Handler is created on the main thread, so the runnable runs there; it still fires if
		// the user leaves before the two seconds pass.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashScreenActivity.this,
						DataLoaderActivity.class));
				finish();
			}
		}, SPLASH_TIME);
	}
}
