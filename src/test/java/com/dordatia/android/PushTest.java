/*
 * Checks push registration and message handling from a normal start. A push is simulated by
 * broadcasting the intent the push service would send, then running by hand the GCMIntentService
 * that the app's receiver asks to start. registerRequest() drains the started services to find the
 * app's outgoing REGISTER request. Each test calls AppHost.install() itself, as there is no
 * @Before.
 */
package com.dordatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dordatia.android.activities.SplashScreenActivity;
import com.google.android.gcm.GCMRegistrar;

import java.util.Map;

import newssite.NewsSiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Push registration and push messages, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";

	private final Application app = RuntimeEnvironment.getApplication();

	/** The started REGISTER request, or null; drains the started services. */
	private Intent registerRequest() {
		Intent found = null, i;
		// Keeps the last REGISTER seen and discards every other started service, so a later call
		// sees only starts made after this one.
		while ((i = shadowOf(app).getNextStartedService()) != null)
			if (REGISTER.equals(i.getAction()))
				found = i;
		return found;
	}

	/** Broadcasts what the push service would deliver, then runs the service the app starts. */
	private void deliver(Intent push) {
		// The category is the package name, so the app's receiver matches the broadcast. Idling
		// then lets the receiver run.
		app.sendBroadcast(push.addCategory("com.dordatia.android"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Skips started services that have no component, up to the first one that names a class.
		do
			started = shadowOf(app).getNextStartedService();
		while (started != null && started.getComponent() == null);
		assertNotNull("service start", started);
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services by itself. This creates the service and calls
		// onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void registersWithPushServiceAndServer() {
		AppHost.install();
		AppHost.startApp();
		Intent request = registerRequest();
		assertNotNull("REGISTER request", request);
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals("YOUR_GCM_SENDER_ID", request.getStringExtra("sender"));

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		// The server post happens in the background, so the wait ends when the registrar marks the
		// device as registered on the server.
		AppHost.waitFor("registration post", () -> GCMRegistrar.isRegisteredOnServer(app));
		Map<String, String> form = NewsSiteServer.posted("/androidpush/push_notifications");
		assertEquals("reg-42", form.get("regId"));
		assertEquals("reg-42", GCMRegistrar.getRegistrationId(app));

		registerRequest();
		AppHost.startApp();
		// With a registration stored, a second start sends no new REGISTER request. The call just
		// before it cleared the queue first.
		assertNull(registerRequest());
	}

	@Test
	public void messageNotifiesAndShowsInOpenApp() {
		AppHost.install();
		AppHost.startApp();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello")
				.putExtra("title", "Headline"));
		// With the app open, a message shows a toast and an alert as well as the notification.
		assertEquals("New Message: Hello", ShadowToast.getTextOfLatestToast());
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notification", shadowOf(alert).getTitle().toString());
		assertEquals("Hello", shadowOf(alert).getMessage().toString());
		AppHost.waitFor("notification", () -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Headline", shadowOf(n).getContentTitle().toString());
		assertEquals("Hello", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());

		// Cleared so that the wait below counts only the second message's notification.
		nm.cancelAll();
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Untitled"));
		AppHost.waitFor("untitled notification", () -> shadowOf(nm).size() == 1);
		n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Untitled", shadowOf(n).getContentText().toString());
		// With no title extra, the notification title falls back to the app name.
		assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
	}
}
