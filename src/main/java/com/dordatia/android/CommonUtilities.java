package com.dordatia.android;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants for push registration and for passing messages from background code to the UI.
 */
public class CommonUtilities {
	
    // give your server registration url here
    public static final String SERVER_URL = "http://www.newsportal.example/androidpush/push_notifications"; 

    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "GCMDemo";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.dordatia.android.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Receivers registered for DISPLAY_MESSAGE_ACTION read the text from EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

}
