/*
 * Signs the user out as soon as the screen is created. A background task clears the login state
 * held by LoginManager and returns a marker string. The UI thread then shows a confirmation that
 * cannot be cancelled, whose Ok button closes the screen.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dordatia.android.LoginManager;
import com.dordatia.android.Utils;

public class LogoutActivity extends Activity{

	Utils utils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		utils = new Utils(LogoutActivity.this);
		
		new LogoutAsync().execute();
	}
	
	class LogoutAsync extends AsyncTask<Void, Void, Object>{

		private static final String LOGOUT_URL = "http://newsportal.example/ipadxml/user/logout.json";
        String usrName;
        String passwrd;
        
		@Override
		protected Object doInBackground(Void... params) {
			
			// Logout is local only: clear the stored credentials and session
			final LoginManager loginManager = LoginManager.getInstance();
			// The valid-credentials flag is cleared first. Then the stored username and password
			// are blanked with nulls, and the session is reset to uid -1 with null name and auth.
			loginManager.setValidCred(false);
			loginManager.saveUserNamePassword(LogoutActivity.this, null, null);
			loginManager.storeSession(LogoutActivity.this, -1L, null, null);
			
			return "logout";
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// Only the exact marker "logout" from doInBackground shows the confirmation; any other
			// result leaves the screen open with nothing shown.
			if(result!= null && result instanceof String && ((String) result).equals("logout")){
				
				// The screen closes once the message is dismissed, so the message stays up.
				new AlertDialog.Builder(LogoutActivity.this).setMessage("Logout Successfully.").setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}).show();
				
			}
			
		}
	}
}
