/*
 * Keeps one Context, which only isNetworkAvailable uses; the font helpers touch only the views
 * passed to them, and showMessageDialog builds its dialog on the context given at the call, not on
 * the stored one.
 */
package com.dordatia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small helpers the screens share: typefaces, the network check and a one-button message dialog.
 */
public class Utils {

	Context context;

	public Utils(Context context) {
		this.context = context;
	}

	/**
	 * Applies the normal face to every TextView under the group, nested groups included.
	 */
	public void changeFonts(ViewGroup root) {
		// Walks the tree depth first; a TextView is styled and not descended into, and since
		// Button and EditText extend TextView, they get the normal face too.
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof TextView) {
				ChangeFontsNormal((TextView) v);
			} else if (v instanceof ViewGroup) {
				changeFonts((ViewGroup) v);
			}
		}
	}

	/**
	 * Typeface.DEFAULT replaces any bold or italic face the layout set.
	 */
	public void ChangeFontsNormal(TextView txt) {
		txt.setTypeface(Typeface.DEFAULT);
	}

	public void ChangeFontsBold(TextView txt) {
		txt.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * True when the device has an active network, like the activities' own checks.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// isConnected() is not consulted, so a network that is present but not yet connected still
		// counts, and no request is made.
		return activeNetworkInfo != null;
	}

	public void showMessageDialog(Context context, String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// Because of setCancelable(false), neither back nor an outside tap closes the dialog; only
		// the Ok button, which dismisses it, does.
		alertDialogBuilder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.create().show();
	}
}
