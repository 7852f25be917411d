/*
 * Shows a sign-in form, checks that both fields hold non-blank text and that a network is
 * available, then posts the username, password, device id and a fixed device type to the sign-in
 * service on a background task. The reply is parsed as JSON back on the UI thread. An auth value
 * of TRUE stores the credentials and session through LoginManager and leaves the screen as the
 * Activity extra says, while any other outcome shows a message dialog.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordatia.android.LoginManager;
import com.dordatia.android.R;
import com.dordatia.android.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity{
	Button login;
	EditText usernameEdit;
	EditText passwordEdit;
	/**
	 * Filled from the text fields on each login tap; the task receives these values and keeps its
	 * own copies for storing on success.
	 */
	private String userName;
	private String password;
	private String deviceType;
	Utils utils;
	int activityFlag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		TextView titlebar = (TextView)findViewById(R.id.titlebar);
		titlebar.setText("Login");
		titlebar.setPadding(0, 0, 0, 0);
		
		utils = new Utils(LoginActivity.this);
		ViewGroup rootLay = (ViewGroup) findViewById(R.id.rootLay);
		// changeFonts walks the inflated root layout, so it must run after setContentView.
		utils.changeFonts(rootLay);
		
		TextView subscribeText = (TextView) findViewById(R.id.subscribeText);
		SpannableString content = new SpannableString("Register Now");
		// The underline covers the whole text, from 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		subscribeText.setText(content);
		
		subscribeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
						
				Intent i = new Intent(LoginActivity.this,SubscribeActivity.class);
				// The register screen opens only when a network is available; otherwise a dialog
				// explains why.
				if(utils.isNetworkAvailable()){
					startActivity(i);
				}else{
					utils.showMessageDialog(LoginActivity.this, "No internet connection available");
				}
						
			}
		});
		
		login = (Button)findViewById(R.id.loginBut);	
				
		findViewById(R.id.drawerBut).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the screen without setting a result.
				finish();
			}
		});
		
		// Tells how to leave the screen after a successful login (1 = return a result, 2 = just close)
		Intent intent = getIntent();
		// A missing extra gives 0, which matches neither branch in onPostExecute, so a successful
		// login then leaves this screen open.
		activityFlag = intent.getIntExtra("Activity", 0);
		
		usernameEdit = (EditText) findViewById(R.id.usernameEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				userName = usernameEdit.getText().toString();
				password = passwordEdit.getText().toString();
				
				final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String uid = telephonyManager.getDeviceId();
				deviceType = "sphone1";
				
				
				// Both fields need a non-blank character: a value of only spaces, such as "  ",
				// fails the trim check, yet the untrimmed text is what gets sent.
				if (userName != null && password != null && userName.trim().length() >= 1 && password.trim().length() >= 1){

					
					if (!utils.isNetworkAvailable()){
						
						utils.showMessageDialog(LoginActivity.this, "No internet connection available.");
						
					}else{
						
						// The four arguments go in a fixed order that doInBackground reads back by
						// index 0 to 3.
						new LoginAsyncTask().execute(userName,password,uid,deviceType);
						
					}
					
					
				}else{
					
					utils.showMessageDialog(LoginActivity.this, "Please enter valid username and password.");
					
				}
				
				
			}
		});
	}
	
	/**
	 * Runs the HTTP post off the UI thread and handles the reply on it; the result is either the
	 * response body as a String or null.
	 */
	class LoginAsyncTask extends AsyncTask<Object, Void, Object>{
		
		private static final String LOGIN_URL = "https://www.newsportal.example/mobile/authentication";
		String usrName;
		String passwrd;
		String deviceId;
		String deviceType;
		
		
		@Override
		protected Object  doInBackground(Object... params) {
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(LOGIN_URL);
			
			// These casts depend on execute passing four Strings in this order.
			usrName = (String) params[0];
			passwrd = (String) params[1];
			deviceId = (String) params[2];
			deviceType = (String) params[3];
			
			List<NameValuePair> nameValuePairs = null;
			
			try {
				
				nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("musername", usrName));
				nameValuePairs.add(new BasicNameValuePair("mpassword", passwrd));
				nameValuePairs.add(new BasicNameValuePair("deviceid", deviceId));
				nameValuePairs.add(new BasicNameValuePair("devicetype", deviceType));
								
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				
				ResponseHandler<String> strResponseHandler = new BasicResponseHandler();

				// BasicResponseHandler returns the body as a String for a 2xx status and throws
				// HttpResponseException otherwise, so a non-success status ends in the null return
				// below.
				return httpClient.execute(httpPost, strResponseHandler);
				
				} catch (HttpResponseException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on both the return path and the exception path; the client is created
					// per call, so nothing is reused.
					httpClient.getConnectionManager().shutdown();
				}
				
				return null;
			}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			
			
			if(result!= null && result instanceof String){
				
				String jsonStr = (String) result;
				
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
					if (jsonObj.has("auth")){
						String auth = jsonObj.getString("auth");
						
						LoginManager loginManager = LoginManager.getInstance();
						// The match is case-sensitive; any auth value other than the exact text
						// TRUE clears the password field and shows an error.
						if (auth.equals("TRUE")){
							
							// getLong and getString throw JSONException when uid or name is
							// missing, which lands in the catch below even though auth was TRUE.
							long uid = jsonObj.getLong("uid");
							String name = jsonObj.getString("name");
							
							loginManager.saveUserNamePassword(LoginActivity.this, usrName, passwrd);
							loginManager.storeSession(LoginActivity.this, uid, name, auth);
							
							if (activityFlag == 1){
								// Result code 1 tells the calling screen that the login succeeded.
								setResult(1);
								finish();
							}else if(activityFlag == 2) {
								finish();
							}
							
						}
						
						else{
							
							utils.showMessageDialog(LoginActivity.this, "Invalid User name or Password.");
							passwordEdit.setText("");
							
						}
						
					}
					
					else if(jsonObj.has("message")){
						
						// With no auth key, the server's own message is shown as it is.
						String message = jsonObj.getString("message");
						utils.showMessageDialog(LoginActivity.this, message);
						
					}
					
					else{
						
						utils.showMessageDialog(LoginActivity.this, "Invalid User name or Password.");
						
					}
				} catch (JSONException e) {
					
					// Reached for a body that is not valid JSON, or for a TRUE reply that lacks
					// uid or name.
					utils.showMessageDialog(LoginActivity.this, "Invalid User name or Password.");
				}
				
			}else{
				
				// No answer from the sign-in service: the credentials were not checked.
				utils.showMessageDialog(LoginActivity.this, "No internet connection available.");
				
			}
		}
	}
}
