/*
 * Stand-in for the GCM client helper library's GCMBroadcastReceiver, which no package registry
 * serves: the manifest's receiver for the push service's intents, which it hands to the app's
 * GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
