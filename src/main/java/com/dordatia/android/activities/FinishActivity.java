/*
 * Finishes itself as soon as it is created, showing nothing.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.os.Bundle;

public class FinishActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
