/*
 * Shows the comments for one node in a list, fetching them as a JSON array over HTTP each time the
 * activity resumes. The node id comes from the "nodeid" intent extra and is passed to
 * AddCommentActivity from both the add button and the dialog's "Post Comment" button.
 * FetchCommentsAsync shows the shared progress dialog, parses each array element with
 * Comment.fromJSON on a background thread, and back on the UI thread either installs a
 * CommentsAdapter or shows a message dialog whose Ok button finishes the activity.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dordatia.android.CommentsAdapter;
import com.dordatia.android.R;
import com.dordatia.android.datamodels.Comment;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends Activity {

	public static final String TAG = CommentsActivity.class.getSimpleName();
	private ListView listview;
	private ProgressDialog prog;
	/**
	 * Stays -1 when the extra is missing; onResume only fetches or warns when the id is positive,
	 * so a missing id leaves an empty list and no dialog.
	 */
	long nodeId;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_layout);
		nodeId = getIntent().getLongExtra("nodeid", -1);
		listview = (ListView) findViewById(android.R.id.list);
		((TextView) findViewById(R.id.titlebar)).setText("Comments");

		findViewById(R.id.drawerBut).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Built once and reused by every fetch; it is not cancelable, so the user cannot dismiss
		// it while a request runs.
		prog = new ProgressDialog(this);
		prog.getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, 0);
		prog.setMessage("Loading...");
		prog.setCancelable(false);

		findViewById(R.id.addBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(CommentsActivity.this,AddCommentActivity.class);
						intent.putExtra("nodeid", nodeId);
						startActivity(intent);
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from AddCommentActivity, so each return
		// triggers a fresh fetch into a new task's empty list.
		if (nodeId > 0 && isNetworkAvailable()) {
			new FetchCommentsAsync().execute();
		} else if (nodeId > 0 && !isNetworkAvailable()) {
			showMessageDialog("No internet connection available");
		}
	}

	/**
	 * The message text picks the buttons: any message containing "No internet" gets only Ok, while
	 * any other also gets "Post Comment", which opens AddCommentActivity for the same node.
	 */
	public void showMessageDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("NEWSWIRE");
		if (msg.contains("No internet")) {
			alertDialogBuilder
					.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									CommentsActivity.this.finish();
								}
							});
		} else {
			alertDialogBuilder
					.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									CommentsActivity.this.finish();
								}
							})
					.setNegativeButton("Post Comment",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent=new Intent(CommentsActivity.this,AddCommentActivity.class);
									intent.putExtra("nodeid", nodeId);
									startActivity(intent);
								}
							});
		}

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Any non-null active network info counts as available; its connected state is not checked.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	class FetchCommentsAsync extends AsyncTask<Void, Void, Object> {
		public static final String COMMENTS_URL_PREFIX = "http://newswire.example/ipadxml/node/";
		public static final String COMMENTS_URL_SUFFIX = "/comments.json";
		/**
		 * Filled on the background thread and read in onPostExecute; each execute uses a new task
		 * instance, so the list starts empty every time.
		 */
		private ArrayList<Comment> comments = new ArrayList<Comment>();

		public FetchCommentsAsync() {
		}

		@Override
		protected void onPreExecute() {
			prog.show();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			HttpClient client = new DefaultHttpClient();
			System.out.println("node id is " + nodeId);
			// For nodeId 42 the request goes to the prefix, then "42", then "/comments.json".
			HttpGet request = new HttpGet(COMMENTS_URL_PREFIX + nodeId
					+ COMMENTS_URL_SUFFIX);
			// BasicResponseHandler returns the body as a string and throws HttpResponseException,
			// an IOException, for statuses of 300 and above, which the catch below handles.
			ResponseHandler<String> respHandler = new BasicResponseHandler();
			try {
				String resp = client.execute(request, respHandler);
				System.out.println("Comments response is " + resp);
				if (resp != null) {
					// The body must be a top-level JSON array; an object or malformed text throws
					// JSONException and the task returns null.
					JSONArray jsonArray = new JSONArray(resp);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jso = jsonArray.getJSONObject(i);
						Comment comment = Comment.fromJSON(jso);
						comments.add(comment);
					}
					// Returned even for an empty array, so onPostExecute gets a non-null result
					// with no comments and neither sets an adapter nor shows a dialog.
					return comments;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Shuts the client's connections down on success and on every caught failure
				// alike.
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			prog.dismiss();
			// A null result means the request or parsing failed, reported as "No Comments found."
			// with the Post Comment option.
			if (result == null) {
				showMessageDialog("No Comments found.");
			} else if (comments.size() > 0) {
				listview.setAdapter(new CommentsAdapter(CommentsActivity.this,
						comments));
			}
		}
	}
}
