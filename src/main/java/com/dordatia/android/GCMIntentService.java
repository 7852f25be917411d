/*
 * Turns each incoming GCM push message into a status-bar notification that opens
 * SplashScreenActivity, and wakes the screen for five seconds. onMessage reads the "message" extra
 * and an optional "title" extra, using the app name when there is no title, and passes both to
 * generateNotification. On registration the new id is sent to the server through
 * ServerUtilities.register. Errors and unregistration are ignored.
 */
package com.dordatia.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.dordatia.android.activities.SplashScreenActivity;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onError(Context context, String id) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// An intent with no extras fails here with NullPointerException; if there is no "message"
		// extra, the notification text is null.
		String message = intent.getExtras().getString("message");
		Log.i(TAG, "Getting a new message ");
		String title = "";
		/*
		 * Set Notification parameters. If there isn't a "title" extra
		 * attached in the intent, then notification title is name of app Else
		 * notification title is the "title" extra attached in the intent.
		 */
		Bundle data = intent.getExtras();
		if (data.containsKey("title")) {
			title = data.getString("title");
		} else {
			title = context.getString(R.string.app_name);
		}
		generateNotification(context, message, title);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	@SuppressWarnings("deprecation")
	private void generateNotification(Context context, String message,
			String title) {
		int icon = R.drawable.vc_placeholder;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// CLEAR_TOP with SINGLE_TOP clears any activities above an existing SplashScreenActivity
		// and hands the intent to that instance instead of creating a new one.
		Intent notificationIntent = new Intent(context,
				SplashScreenActivity.class);
		// set intent so it does not start a new activity
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Calendar cal = Calendar.getInstance();
		// The current time in milliseconds, cast to int, gives each notification its own request
		// code, so one PendingIntent does not reuse another's extras; FLAG_ONE_SHOT lets it fire
		// only once.
		int requestCode = (int) cal.getTimeInMillis();

		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				requestCode, notificationIntent,
				PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Notification notification = builder
				.setSmallIcon(icon)
				.setTicker("NewsPortal")
				.setWhen(when)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(resultPendingIntent)
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.vc_placeholder))
				.setContentText(message).build();

		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Random random = new Random();
		// nextInt(8999) returns 0 to 8998, so ids run from 1000 to 9998; a new notification that
		// draws the same id as one still shown replaces it.
		int notificationId = random.nextInt(8999) + 1000;

		notificationManager.notify(notificationId, notification);
		/*
		 * On notification light the screen for some time
		 */
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on at once, without
		// waiting for user activity.
		final PowerManager.WakeLock wakeLock = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"GCM_PUSH");
		wakeLock.acquire();

		// Timer before putting Android Device to sleep mode.
		final Timer timer = new Timer();
		// Runs on the Timer's own thread after 5000 ms, releases the wake lock so the device can
		// sleep, and cancels the Timer so its thread ends.
		TimerTask task = new TimerTask() {
			public void run() {
				wakeLock.release();
				timer.cancel();
			}
		};
		timer.schedule(task, 5000L);

	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i(TAG, "Device registered: regId = " + regId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_registered));
		// The result of the server registration is only printed.
		boolean registered = ServerUtilities.register(context, regId);
		System.out.println("Device Register : " + registered);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

	}

}
