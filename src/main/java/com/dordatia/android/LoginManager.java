/*
 * Keeps login state both in one process-wide instance and in the private "DORDATIA_LOGIN"
 * SharedPreferences file. saveUserNamePassword stores the username and a SHA-256 digest of the
 * password and marks the credentials valid; isLogedIn loads both back into the instance fields and
 * reports whether both are non-blank. storeSession and the session getters keep the uid, name and
 * server response in the same file, and the getters return -1 or null when a key is absent.
 */
package com.dordatia.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 
 * Class responsible for managing Login task.
 * Uses Singleton design pattern so can be accessed from any where in the application.
 * Uses Lazy Loading, so LoginManager Object will be created when required
 *
 */
public class LoginManager {

	public static final String TAG = LoginManager.class.getSimpleName();

	public static final String PREFERENCE_NAME = "DORDATIA_LOGIN";
	private boolean validCred = false;
	private String userName;
	private String password;

	private LoginManager() {

	}

	//Lazy Loading
	private static class Holder {
		/**
		 * The JVM initialises Holder on the first getInstance call and only once, so exactly one
		 * instance is created even when several threads ask at the same time.
		 */
		public static final LoginManager loginManager = new LoginManager();
	}

	public static LoginManager getInstance() {
		return Holder.loginManager;
	}

	public void setUserName(String userName) {
		// Null or whitespace-only input leaves the previous value in place; the same rule holds in
		// setPassword.
		if (userName != null && userName.trim().length() > 0)
			this.userName = userName;
	}

	public void setPassword(String password) {
		if (password != null && password.trim().length() > 0)
			this.password = password;
	}

	/**
	 * This flag lives only in memory: it starts false in each process and is set true by
	 * saveUserNamePassword.
	 */
	public boolean isValidCred() {
		return validCred;
	}

	public void setValidCred(boolean validCred) {
		this.validCred = validCred;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
	
	public String getUserNameFromPreferences(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Overwrites the in-memory userName, with null when nothing has been saved.
		userName = preference.getString("USERNAME", null);
		return userName;
	}

	public String getPasswordFromPreferences(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The saved value is the hex digest written by saveUserNamePassword, so this returns the
		// digest, not the password as typed.
		password = preference.getString("PASSWORD", null);
		return password;
	}

	public void saveUserNamePassword(Context context, String userName,
			String password) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("USERNAME", userName);
		editor.putString("PASSWORD", digest(password));
		// commit writes synchronously, so the values are in storage when the call returns.
		editor.commit();
		validCred = true;
	}

	/**
	 * The form a password is kept in: its SHA-256 digest in hex, never the password itself. Only
	 * its presence is read back, by isLogedIn.
	 */
	private static String digest(String password) {
		if (password == null)
			return null;
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
			// BigInteger with signum 1 reads the hash as a non-negative number, and %064x pads it
			// to 64 hex digits, so leading zero bytes survive: a hash starting 0x00 0x1f yields
			// "001f…".
			return String.format("%064x", new BigInteger(1, hash));
		} catch (Exception e) {
			// SHA-256 and UTF-8 must be present on every Java platform, so this is not expected to
			// happen; the checked exception is wrapped in an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public boolean isLogedIn(Context context) {

		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// These reads replace any values set through the setters; afterwards the password field
		// holds the stored digest.
		this.userName = preference.getString("USERNAME", null);
		this.password = preference.getString("PASSWORD", null);
		// A whitespace-only stored value counts as absent.
		if (userName != null && password != null && userName.trim().length() >= 1
				&& password.trim().length() >= 1) {
			return true;
		}
		return false;

	}
	
	/**
	 * 
	 * @param context
	 * @param uid
	 * @param name
	 * @param response
	 * 
	 * Stores the uid, name and response for future use
	 */
	public void storeSession(Context context,long uid, String name,String response) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// The session keys share the credentials' preference file.
		editor.putLong("UID", uid);
		editor.putString("NAME", name);
		editor.putString("RESPONSE", response);
		editor.commit();
	}
	
	public String getSession(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preference.getString("RESPONSE", null);
	}
	
	public String getSessionName(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preference.getString("NAME", null);
	}
	
	public long getSessionUid(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns -1 when no session has been stored; getUid reads the same key with the same
		// default.
		return preference.getLong("UID", -1);
	}
	
	public long getUid(Context context){
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preference.getLong("UID", -1);
	}
	
	public String getName(Context context){
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preference.getString("NAME", null);
	}
	
	public String getResponse(Context context){
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preference.getString("RESPONSE", null);
	}
	
	/*
	 *  Getters for firstname and lastname
	 */
	public String getLastName(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns null when the LASTNAME key is absent; getFirstName works the same way for
		// FIRSTNAME.
		return preference.getString("LASTNAME", null);
	}

	public String getFirstName(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return preference.getString("FIRSTNAME", null);
	}
}
