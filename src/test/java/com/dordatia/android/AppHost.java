/*
 * Sets up each Robolectric run the way a device is after install, then walks the app from its
 * launcher to the main screen. install() must run first in every test. It clears the database file
 * and the accessor's static handle, grants the permissions, and starts the news server before
 * resetting its data. startApp() and follow() rely on waitFor(), which idles the main looper
 * between checks so that results posted from background threads reach the screens.
 */
package com.dordatia.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dordatia.android.activities.DataLoaderActivity;
import com.dordatia.android.activities.MainActivity;
import com.dordatia.android.activities.SplashScreenActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newssite.NewsSiteServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run, for the tests and the start runner: the app's data folder that
 * Android makes at install, the permissions it grants at install, the news site stand-in, and
 * starting the screens the app asks for.
 */
public class AppHost {

	public static final File DATA_DIR = new File("/data/data/com.dordatia.android/");

	/** A fresh install: no database file, no open handle, the server at its data files. */
	public static void install() {
		// The folder is made before the delete so it exists for the database the app creates
		// later. Nulling the static handle drops any handle an earlier test opened on the deleted
		// file.
		DATA_DIR.mkdirs();
		new File(DATA_DIR, "dordatia.sqlite").delete();
		DatabaseAccessor.dBhandler = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.INTERNET",
				"android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK",
				"android.permission.READ_PHONE_STATE", "android.permission.GET_ACCOUNTS");
		NewsSiteServer.start();
		// Reset after start puts the server back at its data files, so data a previous test
		// changed does not carry over.
		NewsSiteServer.reset();
	}

	/** Idles the main looper until the condition holds, while background tasks run. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is 20 seconds of wall-clock time. Each pass idles the looper, checks the
		// condition, then sleeps 20 ms to give background threads time.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the app asks to start the given activity, then starts it. */
	public static <T extends Activity> T follow(Class<T> activity) {
		Application app = RuntimeEnvironment.getApplication();
		// A one-slot array is used because the lambda can only capture an effectively final local.
		Intent[] next = new Intent[1];
		waitFor("start of " + activity.getSimpleName(), () -> {
			Intent i;
			// Drains the started-activity queue. Intents for other screens, or with no component,
			// are discarded and are not kept for a later follow.
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				if (i.getComponent() != null
						&& i.getComponent().getClassName().equals(activity.getName())) {
					next[0] = i;
					return true;
				}
			}
			return false;
		});
		// Building with the app's own intent passes its extras on, and setup runs the activity
		// through to resumed.
		return Robolectric.buildActivity(activity, next[0]).setup().get();
	}

	/** Launches the manifest's launcher and follows the app to its main screen. */
	public static MainActivity startApp() {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Advancing the paused main looper by three seconds runs any message the splash screen
		// posted with a delay of up to that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		follow(DataLoaderActivity.class);
		return follow(MainActivity.class);
	}
}
