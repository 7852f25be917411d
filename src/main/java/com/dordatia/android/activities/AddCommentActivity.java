/*
 * Lets a reader post a comment on one node. onCreate reads the node id from the launching intent
 * and, for a signed-in user, fills and locks the name field. submitClicked copies both text fields
 * into instance fields, checks the input and the network, then starts PostCommentAsync. That task
 * form-posts those fields off the main thread, adding the user id when signed in. onPostExecute
 * reads the JSON reply and shows either a failure message or a notice whose Ok button closes the
 * screen. The task reads only the instance fields, so they must be filled before it starts.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentActivity extends Activity {

	private long nodeId;
	private String name, commentTxt, nameTxt;
	private LoginManager loginManager;
	private Utils utils;
	private long uId;
	public static final String TAG = AddCommentActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_comments_layout);

		Intent nodeIdIntent = getIntent();
		// A missing extra leaves -1, and submitClicked then ignores the add button entirely
		// because it requires a positive id.
		nodeId = nodeIdIntent.getLongExtra("nodeid", -1);

		utils = new Utils(getApplicationContext());

		((TextView) findViewById(R.id.titlebar)).setText("Comments");
		findViewById(R.id.drawerBut).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddCommentActivity.this.finish();
			}
		});
		
		loginManager = LoginManager.getInstance();

		// Signed-in users get their stored name shown with input type TYPE_NULL so the keyboard
		// cannot edit it; uId is kept for the uid form field.
		if (loginManager.isLogedIn(this)) {
			name = loginManager.getName(this);
			uId = loginManager.getUid(this);
			((EditText) findViewById(R.id.nameTxt)).setText(name);
			((EditText) findViewById(R.id.nameTxt)).setInputType(InputType.TYPE_NULL);
		}
	}

	/**
	 * Dispatches on the clicked view's id; only addBtn does anything. Whitespace-only text, for
	 * example three spaces, trims to length zero and gets the "Enter Comments." prompt instead of
	 * a request.
	 */
	public void submitClicked(View view) {
		switch (view.getId()) {
		case R.id.addBtn:
			commentTxt = ((EditText) findViewById(R.id.descTxt)).getText()
					.toString();
			nameTxt = ((EditText) findViewById(R.id.nameTxt)).getText()
					.toString();
			if (commentTxt != null && commentTxt.trim().length() > 0) {
				if (nodeId > 0) {
					if (isNetworkAvailable()) {
						new PostCommentAsync().execute();
					}
					else {
						showMessageDialog("Unable to post comment."
								+ "No internet connection available");
					}
				}
			} else {
				utils.showMessageDialog(this, "Enter Comments.");
			}
			break;
		}
	}

	/**
	 * Shows a non-cancelable dialog whose Ok button also finishes the activity, so the
	 * no-connection and success messages both end the screen.
	 */
	public void showMessageDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("NEWSPORTAL");
		alertDialogBuilder
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						AddCommentActivity.this.finish();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Returns true whenever the system reports any active network; it does not check whether that
	 * network is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	class PostCommentAsync extends AsyncTask<Void, Void, String> {

		private static final String COMMENTS_URL = "http://www.news-portal.example/ipadxml/comment.json";

		@Override
		protected String doInBackground(Void... params) {
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(COMMENTS_URL);

			try {
				// The signed-in branch sends four fields including uid; guests send three: the
				// comment text, the typed name and the node id.
				if (loginManager.isLogedIn(AddCommentActivity.this)) {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							6);
					nameValuePairs
							.add(new BasicNameValuePair(
									"comment_body[und][0][value]", commentTxt));
					nameValuePairs.add(new BasicNameValuePair("name", nameTxt));
					nameValuePairs.add(new BasicNameValuePair("nid", Long
							.toString(nodeId)));
					nameValuePairs.add(new BasicNameValuePair("uid", Long
							.toString(uId)));
					request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				} else {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							3);
					nameValuePairs
							.add(new BasicNameValuePair(
									"comment_body[und][0][value]", commentTxt));
					nameValuePairs.add(new BasicNameValuePair("name", nameTxt));
					nameValuePairs.add(new BasicNameValuePair("nid", Long
							.toString(nodeId)));
					request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				}

				// BasicResponseHandler returns the body as a string and throws
				// HttpResponseException for statuses of 300 and up, so an HTTP error, like a
				// network failure, falls through to return null.
				ResponseHandler<String> strResponseHandler = new BasicResponseHandler();
				return client.execute(request, strResponseHandler);
			} catch (HttpResponseException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each task builds its own DefaultHttpClient, so its connection manager is shut
				// down after every attempt, whether it succeeded or not.
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null ) {
				utils.showMessageDialog(AddCommentActivity.this,
						"Unable to post comment.");
			} else {
				try {
					JSONObject jsonObj = new JSONObject(result);

					// Both getLong("cid") and getString("uri") throw JSONException if the key is
					// missing, so a reply lacking either goes to the failure message; the uri
					// value itself is not used.
					long commentId = jsonObj.getLong("cid");
					jsonObj.getString("uri");
					System.out.println("Comment  : " + jsonObj);

					// A cid of zero or less shows no dialog at all and leaves the screen open.
					if (commentId > 0) {
						showMessageDialog("Your comment has been queued for review by site administrators and will be published after approval.");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					utils.showMessageDialog(AddCommentActivity.this,
							"Unable to post comment.");
				}
			}
		}

	}

}
