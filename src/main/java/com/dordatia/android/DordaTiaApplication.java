/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.dordatia.android;

import android.app.Application;

public class DordaTiaApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	
}
