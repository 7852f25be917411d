/*
 * Startup screen that prepares the local database and downloads new content before opening
 * MainActivity. onCreate copies the bundled SQLite file from assets if it is absent, shows a
 * progress dialog and runs GetReachability, whose Handler message decides whether the loader
 * starts. DataLoader fetches six XML feeds, asking each incremental feed only for items after the
 * highest id already stored, and parses them with Simple XML into one SuperModel. InsertDataTask
 * writes that model to the database off the UI thread, then dismisses the dialog, opens
 * MainActivity and finishes; static fields let the static loader report failures.
 */
package com.dordatia.android.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.Window;

import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.GetReachability;
import com.dordatia.android.GetXmlData;
import com.dordatia.android.R;
import com.dordatia.android.Utils;
import com.dordatia.android.datamodels.BlogList;
import com.dordatia.android.datamodels.ColumnList;
import com.dordatia.android.datamodels.ContacUsList;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.InterviewList;
import com.dordatia.android.datamodels.SuperModel;
import com.dordatia.android.datamodels.VideoList;
import com.dordatia.android.drawer.DrawerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DataLoaderActivity extends DrawerActivity implements
		LoaderManager.LoaderCallbacks<SuperModel> {

	public DatabaseAccessor da;
	/**
	 * Set from the Handler message; only the exact string "1" starts loading.
	 */
	String reachable;
	Handler handler;
	/**
	 * These statics are shared with the static DataLoader and are overwritten by each onCreate.
	 */
	static Utils utils;
	static Context context;
	private static ProgressDialog prog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main);
		super.setTitle("Top Stories");
		try {
			// Copying first puts the bundled database in place on first launch before any query;
			// failures are only logged and startup continues.
			copyDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		da = DatabaseAccessor.getInstance();
		// Created on the UI thread, so handleMessage and getDataList run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				reachable = msg.getData().getString("result");
				getDataList();
			}
		};
		utils = new Utils(this);
		context = this;
		prog = new ProgressDialog(this);
		prog.getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, 0);
		prog.setMessage("Loading...");
		prog.setCancelable(false);
		try {
			GetReachability task = new GetReachability(handler, this);
			// Covers both the reachability check and the whole load; it is dismissed in
			// InsertDataTask.onPostExecute or on either failure path.
			prog.show();
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Loader<SuperModel> onCreateLoader(int id, Bundle args) {
		return new DataLoader(getApplicationContext(), da);
	}

	@Override
	public void onLoadFinished(Loader<SuperModel> loader, SuperModel data) {
		// Inserts run on a background task rather than in this UI-thread callback.
		InsertDataTask task = new InsertDataTask(data);
		task.execute();
	}

	class InsertDataTask extends AsyncTask<Void, Void, Void> {

		SuperModel root;

		public InsertDataTask(SuperModel root) {
			this.root = root;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// One try wraps all six inserts, so an exception in one skips those after it, yet
			// onPostExecute still opens MainActivity.
			try {
				da.insertNewsFeeds(root.newsFeeds);
				da.insertColumnsFeeds(root.columnList);
				da.insertBlogFeeds(root.blogList);
				da.insertVideoFeeds(root.videoList);
				da.insertContactFeeds(root.contactList);
				da.insertInterviewsFeeds(root.interviewList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			prog.dismiss();
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
			// Zero resources turn off the transition animations.
			overridePendingTransition(0, 0);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onLoaderReset(Loader<SuperModel> loader) {

	}

	private void getDataList() {
		if (reachable != null && reachable.equals("1")) {
			// initLoader with id 0 reuses an existing loader of that id; onStartLoading is not
			// overridden, so forceLoad is what starts loadInBackground.
			Loader<SuperModel> loader = getSupportLoaderManager().initLoader(0,
					null, this);
			loader.forceLoad();
		} else {
			// On failure the screen stays open with the no-connection dialog and nothing is
			// loaded.
			prog.dismiss();
			utils.showMessageDialog(this,
					"No internet connection available");
		}
	}

	public static class DataLoader extends AsyncTaskLoader<SuperModel> {

		DatabaseAccessor da;

		/**
		 * Instantiates a new data loader.
		 *
		 * @param context
		 *            the context
		 * @param da
		 *            the database accessor
		 */
		public DataLoader(Context context, DatabaseAccessor da) {
			super(context);
			this.da = da;
		}

		@Override
		public SuperModel loadInBackground() {
			// Each feed asks only for items newer than the stored maximum; if MAX(news_id) is 1500
			// the URL ends in "nodeid=1500".
			int nodeid = da.getNodeID("SELECT MAX(news_id) FROM news");
			SuperModel feeds = new SuperModel();
			String newsURL = "http://www.newswire.example/rqdxmlnews?nodeid="
					+ nodeid;
			String newsXML = GetXmlData.getXMLfromURL(newsURL);
			// One Persister parses every feed; strict set to false lets XML elements with no
			// matching field be skipped instead of failing.
			Serializer serializer = new Persister();
			try {
				feeds.newsFeeds = serializer.read(FeedsList.class,
						new StringReader(newsXML), false);
			} catch (Exception e) {
				// A failed parse leaves that list null, which deliverResult then treats as a
				// failed load.
				e.printStackTrace();
			}
			nodeid = da.getNodeID("SELECT MAX(column_id) FROM columns");
			String columnsURL = "http://www.newswire.example/columnsappsxml?nodeid="
					+ nodeid;
			String columnsXML = GetXmlData.getXMLfromURL(columnsURL);
			try {
				feeds.columnList = serializer.read(ColumnList.class,
						new StringReader(columnsXML), false);
			} catch (Exception e) {
				e
						.printStackTrace();
			}
			nodeid = da.getNodeID("SELECT MAX(interviews_id) FROM interviews");
			String interviewsURL = "http://www.newswire.example/rqdxmlinterview?nodeid="
					+ nodeid;
			String interviewsXML = GetXmlData.getXMLfromURL(interviewsURL);
			try {
				feeds.interviewList = serializer.read(InterviewList.class,
						new StringReader(interviewsXML), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nodeid = da.getNodeID("SELECT MAX(blog_id) FROM blogs");
			String blogsURL = "http://www.newswire.example/blogappsxml?nodeid="
					+ nodeid;
			String blogsXML = GetXmlData.getXMLfromURL(blogsURL);
			try {
				feeds.blogList = serializer.read(BlogList.class, new StringReader(
						blogsXML), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nodeid = da.getNodeID("SELECT MAX(video_id) FROM videos");
			String videosURL = "http://www.newswire.example/videoappsxml?nodeid="
					+ nodeid;
			String videosXML = GetXmlData.getXMLfromURL(videosURL);
			try {
				feeds.videoList = serializer.read(VideoList.class,
						new StringReader(videosXML), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The contact page has no node id and is fetched whole each time.
			String contactUsURL = "http://www.newswire.example/mobilexmlbasicpage";
			String contactusXML = GetXmlData.getXMLfromURL(contactUsURL);
			try {
				feeds.contactList = serializer.read(ContacUsList.class,
						new StringReader(contactusXML), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return feeds;
		}

		@Override
		public void deliverResult(SuperModel data) {
			// Passes data on only when the news, column, blog, video and interview lists all
			// parsed; the size checks accept empty lists and contactList is not checked. Otherwise
			// the shared dialog is dismissed, the no-connection message is shown and nothing is
			// inserted.
			if (data != null) {
				if (data.newsFeeds != null && data.columnList != null
						&& data.blogList != null && data.videoList != null
						&& data.interviewList != null
						&& data.newsFeeds.getNodes().size() >= 0
						&& data.columnList.getColumnsList().size() >= 0
						&& data.blogList.getBlogs().size() >= 0
						&& data.videoList.getVideoList().size() >= 0
						&& data.interviewList.getInterviews().size() >= 0) {
					super.deliverResult(data);
				} else {
					prog.dismiss();
					utils.showMessageDialog(context,
							"No internet connection available");
				}
			} else {
				prog.dismiss();
				utils.showMessageDialog(context,
						"No internet connection available");
			}
		}
	}

	/**
	 * Copies assets/dordatia.sqlite to the app's data directory only when the target file does not
	 * exist, so an existing database and its downloaded rows are kept.
	 */
	private void copyDataBase() throws IOException {
		Context myContext = getApplicationContext();
		String DB_NAME = "dordatia.sqlite";
		String DB_PATH = "/data/data/com.dordatia.android/";
		String outFileName = DB_PATH + DB_NAME;
		File f = getDatabasePath(outFileName);
		if (!f.exists()) {
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			OutputStream myOutput = null;
			try {
				myOutput = new FileOutputStream(outFileName);
				// Copies in 1 KB chunks until read returns -1 at the end of the asset.
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} catch (IOException e) {
				// A partial copy is removed, so the next launch copies again.
				f.delete();
				throw e;
			} finally {
				// Both streams are closed whether the copy succeeded or failed.
				if (myOutput != null)
					myOutput.close();
				myInput.close();
			}
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
