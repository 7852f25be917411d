/*
 * Shows the app's main feed screen: a pull-to-refresh list that can hold top stories, category
 * news, columns, interviews, videos or events, and opens a detail screen or viewer when a row is
 * tapped. Drawer choices go through onItemClick to loadListAdapter, which starts one AsyncTask per
 * category; each task reads rows off the UI thread, then in onPostExecute swaps the adapter and
 * sets feedType, which the row-click listener reads to decide how to cast and open a row. Events
 * first pass a reachability check whose result arrives on reachabilityHandler, which then starts
 * DisplayEventsTask to parse the XML feed with Simple XML. Pull-to-refresh runs FetchDataTask,
 * whose completion message on handler reloads the current title. onCreate also registers a
 * push-message receiver and GCM registration, and onDestroy undoes them.
 */
package com.dordatia.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.dordatia.android.CommonUtilities;
import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.EventsAdapter;
import com.dordatia.android.FetchDataTask;
import com.dordatia.android.GetReachability;
import com.dordatia.android.GetXmlData;
import com.dordatia.android.NewsListAdapter;
import com.dordatia.android.PullToRefreshListView;
import com.dordatia.android.R;
import com.dordatia.android.ServerUtilities;
import com.dordatia.android.WakeLocker;
import com.dordatia.android.datamodels.EventsList;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.event;
import com.dordatia.android.datamodels.node;
import com.dordatia.android.drawer.DrawerActivity;

import java.io.Reader;
import java.io.StringReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MainActivity extends DrawerActivity implements
		LoaderManager.LoaderCallbacks<FeedsList> {
	/**
	 * Request code for the Blogs screen; onActivityResult closes this activity when that request
	 * returns RESULT_OK.
	 */
	static int REQUEST_CODE = 10;
	NewsListAdapter adapter = null;
	PullToRefreshListView listView;
	FeedsList nodes;
	DatabaseAccessor da;
	DatabaseAccessor.FeedType feedType;
	int position;
	/**
	 * Name of the category on screen, used to reload on pull-to-refresh, as the detail screen's
	 * title bar and in the empty-news toast.
	 */
	String title;
	/**
	 * handler gets FetchDataTask's completion message; reachabilityHandler gets the reachability
	 * result in the "result" extra.
	 */
	Handler handler,reachabilityHandler;
	/**
	 * Non-null only while the server registration task runs; its onPostExecute clears it and
	 * onDestroy cancels it.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	// Loading dialog
	private ProgressDialog prog;
	/**
	 * newMessage holds the text of the last push message; reachable holds the last reachability
	 * result, "1" meaning reachable.
	 */
	String newMessage = "", reachable;
	
	// When device gets the notification
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Registration intents are ignored, and so is any action other than RECEIVE, so
			// DISPLAY_MESSAGE_ACTION broadcasts match the filter but show nothing.
			if(!action.equals("com.google.android.c2dm.intent.REGISTRATION") )
			{
				if(action.equals("com.google.android.c2dm.intent.RECEIVE"))
				{
					// Extracting data from notification
					System.out.println("MESSAGE RECEIVED............");
					newMessage = intent.getExtras().getString("message");
					// The wake lock is held only while the toast and dialog are built; show
					// returns at once, so the lock is released while the dialog is still up.
					WakeLocker.acquire(getApplicationContext());
					Toast.makeText(getApplicationContext(), "New Message: "+ newMessage, Toast.LENGTH_LONG).show();
					AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
					alert.setTitle("Notification")
					.setMessage(newMessage)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							dialog.dismiss();
						}})
						.setIcon(R.drawable.vc_placeholder)
						.show();
					// Releasing wake lock
					WakeLocker.release();
				}
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For Pushing notification
		checkNotNull("http://www.news-portal.example/androidpush/push_notifications", "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// Any exception from the device or manifest check is swallowed, so the screen still loads
		// without push support.
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		} catch (Exception e) {
		}
		// The layout must be set before findViewById below, or listView would be null and the
		// listener calls would throw.
		super.setContentView(R.layout.main);
		registerForPushNotifications();
		prog = new ProgressDialog(this);
		prog.getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, 0);
		prog.setMessage("Loading...");
		// Non-cancelable, so only reachabilityHandler's failure path or
		// DisplayEventsTask.onPostExecute dismisses it.
		prog.setCancelable(false);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Offline, the refresh state is ended at once so the list does not stay in its
				// refreshing state.
				if (utils.isNetworkAvailable()) {
					FetchDataTask fetchTask = new FetchDataTask(handler, MainActivity.this);
					fetchTask.execute();
				} else {
					listView.onRefreshComplete();
				}
			}
		});
		// Assigned after the refresh listener is set but before any refresh can fire, since
		// onRefresh reads this field when it runs, not when it is built.
		handler = new Handler() {
			// Executes after getting pulled to refresh
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				listView.onRefreshComplete();
				// Passing true reloads the current title without toggling the drawer.
				loadListAdapter(title, true);
			}
		};

		reachabilityHandler = new Handler() {
			// Executes after the reachability check
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				reachable = msg.getData().getString("result");
				// Anything other than exactly "1", including a missing result, counts as
				// unreachable and closes the progress dialog shown by loadListAdapter.
				if(reachable == null || !reachable.equals("1"))
				{
					prog.dismiss();
					utils.showMessageDialog(MainActivity.this,"No internet connection available");
				}
				else
				{
					// To display events list
					DisplayEventsTask task = new DisplayEventsTask();
					task.execute();
				}
			}
		};

		// Matches the top-stories load started at the end of onCreate, so early taps take the node
		// branch.
		feedType = DatabaseAccessor.FeedType.news;
		////// Touch option
		listView.cancelLongPress();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				MainActivity.this.position=position;
				// Each branch casts the row to the type its adapter holds, so feedType must match
				// the adapter currently set.
				switch(feedType)
				{
				case video:
					node n = (node) listView.getItemAtPosition(position);
					bundle.putString("title", n.title);
					bundle.putString("date",n.date);
					bundle.putString("body", n.body);
					bundle.putString("titlebar","VCCTV");
					bundle.putString("video", n.video);
					bundle.putString("image", n.newsimage);
					bundle.putString("link", n.link);
					bundle.putString("timestamp", n.timestamp);
					bundle.putLong("nodeid", n.nodeid);

					// "value=" is 6 characters, so adding 7 also skips the one character after it.
					// If "value=" starts at index 10, start is 17. The URL is the text from start up
					// to the first "?v" found after it. If "?v" is not found, end is -1 and
					// substring throws.
					int start=n.video.indexOf("value=")+7;
					int end=n.video.indexOf("?v", start);
					String videoUrl = n.video.substring(start, end);
					// ACTION_VIEW hands the extracted URL to whatever app handles it, leaving this
					// screen.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(videoUrl));
					startActivity(i);
					break;

				case event:
					// Event rows carry only a link; its href is passed on, and the detail screen
					// opens only when the network is available.
					event ev=(event) listView.getItemAtPosition(position);
					Intent in=new Intent(MainActivity.this,DetailViewActivity.class);
					in.putExtra("url",ev.getLink().getHref());
					if(utils.isNetworkAvailable())
						startActivity(in);
					else
						utils.showMessageDialog(MainActivity.this,"No internet connection available");
					break;

					// For news , blogs, columns
				default:
					node n1 = (node) listView.getItemAtPosition(position);
					// Header rows are section labels and open nothing.
					if(!n1.isHeader)
					{
						System.out.println("Primium status : "+n1.premiumstatus);
						System.out.println("Passing data from Other...");
						bundle.putString("title", n1.title);
						bundle.putString("author",n1.author);
						bundle.putString("date",n1.date);
						bundle.putString("body", n1.body);
						// The detail screen's title bar shows the current category name.
						bundle.putString("titlebar", title);
						bundle.putString("summary", n1.summary);
						bundle.putInt("isPremium", n1.premiumstatus);
						bundle.putString("link", n1.link);
						bundle.putString("timestamp", n1.timestamp);
						bundle.putLong("nodeid", n1.nodeid);	
						try {
							bundle.putString("img", n1.newsimage);
							bundle.putBoolean("frmBlog", false);
						} catch (Exception e1) {
						}
						Intent i1 = new Intent(getApplicationContext(),
								NewsDetailActivity.class).putExtras(bundle);
						startActivity(i1);
						break;
					}
				}
			};
		});
		// Must be set before the first DisplayDataTask runs, since its doInBackground reads da.
		da = DatabaseAccessor.getInstance();

		// Load top stories initially
		System.out.println("VCC : For Displaying Top news...");
		// Category ID 1 makes DisplayDataTask load top news instead of a category feed.
		DisplayDataTask task = new DisplayDataTask(1);
		task.execute();
		// Set after the task starts, but onPostExecute runs on the UI thread after onCreate
		// returns, so an empty-result toast still reads "No news for Top Stories".
		title = "Top Stories";
		super.setTitle("Top Stories");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds the visible rows when the screen comes back to the front.
		listView.invalidateViews();
	}

	@Override
	public void onItemClick(int groupPosition, int childPosition,int innerChildPosition, String catName) {
		super.onItemClick(groupPosition, childPosition,innerChildPosition, catName);
		// For news , columns, in blogs, in events
		if(catName.equals("Blogs"))
		{
			// Blogs opens its own screen; every other category reloads this list in place.
			Intent intent = new Intent(getApplicationContext(),BlogsActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			overridePendingTransition(R.anim.start_activity_animation_in, R.anim.start_activity_animation_out);
		}
		else
		{
			loadListAdapter(catName, false);
		}	
	}

	void loadListAdapter(String catName,Boolean isPullToRefresh)
	{
		// The click handler casts rows according to feedType, so each task sets the type of its
		// rows when it shows them. Until then, and when a list fails to load, the shown rows keep
		// their type.
		if(catName.equals("Columns"))
		{
			DisplayColumnDataTask task = new DisplayColumnDataTask();
			task.execute();
		}
		else if(catName.equals("Interviews"))
		{
			DisplayInterviewDataTask task = new DisplayInterviewDataTask();
			task.execute();

		}
		else if(catName.equals("VCCTV"))
		{
			DisplayVideoDataTask task = new DisplayVideoDataTask();
			task.execute();
		}
		else if(catName.equals("Events"))
		{
			if(utils.isNetworkAvailable())
			{
				// To know connection is available assign reachabilityHandler
				GetReachability reachability = new GetReachability(reachabilityHandler,MainActivity.this);
				prog.show();
				reachability.execute();
			}
			else
			{
				// Offline, the requested name is replaced by the current one, so title and screen
				// title stay as they were; e.g. showing "Columns" and choosing "Events" leaves
				// "Columns".
				catName = title;
				utils.showMessageDialog(this,"No internet connection available");
			}
			
		}
		else
		{	
			// For all news
			DisplayDataTask task = new DisplayDataTask(da.getCatID(catName));
			task.execute();
		}
		// Only drawer selections toggle the drawer through its menu control, the same call
		// onBackPressed uses to close it; a pull-to-refresh leaves it as is.
		if(isPullToRefresh==false)
		{
			menu.performClick();
		}
		// Title changes at once, before the started task shows its rows.
		super.setTitle(catName);
		title = catName;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}
	@Override
	public Loader<FeedsList> onCreateLoader(int id, Bundle args) {
		// The loader gets the application context, not the activity.
		return new DataLoader(getApplicationContext());
	}
	@Override
	public void onLoadFinished(Loader<FeedsList> loader, FeedsList data) {
		// Stores the loaded feeds on a background thread; the visible list is not reloaded here.
		InsertDataTask task = new InsertDataTask(data);
		task.execute();
	}
	@Override
	public void onLoaderReset(Loader<FeedsList> loader) {
	}
	@Override
	public void onBackPressed() {
		// With the drawer out, Back closes it instead of asking to exit.
		if(drawOut)
			menu.performClick();
		else
		{
			new AlertDialog.Builder(this)
			.setMessage("Do you want to exit?")
			.setCancelable(false)
			.setTitle("NEWSPORTAL")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					finish();
				}
			})
			.setNegativeButton("No", null)
			.show();

		}
	}
	///// Top stories
	class DisplayDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Filled in doInBackground and read in onPostExecute; AsyncTask runs the two in that
		 * order, so root is set before it is read.
		 */
		FeedsList root;
		int catID;

		public DisplayDataTask(int catID) {
			this.catID = catID;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// For top news
			if (catID == 1) {
				root = da.getTopNews();
			}// for news
			else {
				root = da.getNewsFeeds(catID);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			System.out.println("VCC : Display news OnPost()");
			NewsListAdapter adapter;
			// For top news
			if (catID == 1) {
				System.out.println("VCC : Display top news ");
				adapter = new NewsListAdapter(getApplicationContext(),
						R.layout.news_list_item, R.id.titleText, root.nodes,
						DatabaseAccessor.FeedType.TopNews);
			} else {
				System.out.println("VCC : Display news other ");
				adapter = new NewsListAdapter(getApplicationContext(),
						R.layout.news_list_item, R.id.titleText, root.nodes,
						DatabaseAccessor.FeedType.news);
			}
			listView.setAdapter(adapter);
			feedType=DatabaseAccessor.FeedType.news;
			// The toast names title, which loadListAdapter set before this task finished.
			if (root.nodes.size() == 0)
				Toast.makeText(getApplicationContext(),
						"No news for " + title, Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);			
		}
	}

	class DisplayColumnDataTask extends AsyncTask<Void, Void, Void> {
		FeedsList root;

		public DisplayColumnDataTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			root = da.getColumns();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			NewsListAdapter adapter = new NewsListAdapter(getApplicationContext(),
					R.layout.news_list_item, R.id.titleText, root.nodes,
					DatabaseAccessor.FeedType.column);
			listView.setAdapter(adapter);
			// Column rows are marked as news, so taps open them through the default node branch.
			feedType=DatabaseAccessor.FeedType.news;
			super.onPostExecute(result);
		}
	}

	class DisplayInterviewDataTask extends AsyncTask<Void, Void, Void> {
		FeedsList root;

		public DisplayInterviewDataTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			root = da.getInterviews();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			NewsListAdapter adapter = new NewsListAdapter(getApplicationContext(),
					R.layout.news_list_item, R.id.titleText, root.nodes,
					DatabaseAccessor.FeedType.interview);
			listView.setAdapter(adapter);
			// The click switch has no interview case, so interview rows also open through the
			// default node branch.
			feedType=DatabaseAccessor.FeedType.interview;
			super.onPostExecute(result);
		}
	}

	class DisplayVideoDataTask extends AsyncTask<Void, Void, Void> {
		FeedsList root;

		public DisplayVideoDataTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			root = da.getVideos();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			NewsListAdapter adapter = new NewsListAdapter(getApplicationContext(),
					R.layout.news_list_item, R.id.titleText, root.nodes,DatabaseAccessor.FeedType.video);
			listView.setAdapter(adapter);
			// Marks the rows as videos, so a tap extracts the video URL and opens an external
			// viewer.
			feedType=DatabaseAccessor.FeedType.video;
			super.onPostExecute(result);
		}
	}

	class DisplayEventsTask extends AsyncTask<Void, Void, Boolean> {
		EventsList eventsList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			///// Getting xml file data
			// Events feed url
			String url ="http://events.news-portal.example/eventsxml.php";
			// getting Xml
			String xmlData = GetXmlData.getXMLfromURL(url);
			Serializer serializer = new Persister();
			try {
				// Parsing data into Feeds
				Reader reader = new StringReader(xmlData);
				// Reading with strict set to false lets Simple XML skip elements and attributes
				// that have no matching field in EventsList.
				eventsList = serializer.read(EventsList.class, reader,false);
			} catch (Exception e) {
					// Any read or parse failure, including a failed download, yields false and
					// leaves eventsList unset.
					return false;
			}
					return true;
		}
		@Override	
		protected void onPostExecute(Boolean result) {
			// The progress dialog is dismissed on every outcome; on failure nothing else changes,
			// so the old list stays with no message.
			prog.dismiss();
			if(result)
			{
				if(eventsList.eventList.size()>0)
				{
					// Events Adapter is used to show list
					EventsAdapter adapter = new EventsAdapter(getApplicationContext(),
							R.layout.events_item, R.id.title, eventsList.eventList);
					listView.setAdapter(adapter);
					feedType=DatabaseAccessor.FeedType.event;
				}
				else
				{
					// An empty feed clears the list; feedType keeps its old value, but with no
					// rows there is nothing to tap.
					listView.setAdapter(null);
					utils.showMessageDialog(MainActivity.this,"Currently no events are available");
				}
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Takes the loaded feeds at construction and writes them to the database off the UI thread.
	 */
	class InsertDataTask extends AsyncTask<Void, Void, Void> {
		FeedsList root;
		DatabaseAccessor da;

		public InsertDataTask(FeedsList root) {
			this.root = root;
			da = DatabaseAccessor.getInstance();
		}

		@Override
		protected Void doInBackground(Void... params) {
			da.insertNewsFeeds(root);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Static, so the loader holds no reference to the activity, only the context passed in.
	 */
	public static class DataLoader extends AsyncTaskLoader<FeedsList> {
		public DataLoader(Context context) {
			super(context);
		}

		// To check XML data in url to be loaded in background
		@Override
		public FeedsList loadInBackground() {
			FeedsList feeds = null;
			// To get news XML data newer than the latest stored node
			int nodeid = DatabaseAccessor.getInstance().getNodeID(
					"SELECT MAX(news_id) FROM news");
			String url = "http://www.news-portal.example/rqdxmlnews?nodeid=" + nodeid;
			System.out.println("URL ** :" + url);						
			///// Getting xml file data
			String xmlData = GetXmlData.getXMLfromURL(url);
			Serializer serializer = new Persister();
			Reader reader = new StringReader(xmlData);
			System.out.println("URL Responce ** :" + xmlData);
			try {
				// Parsing data into Feeds
				feeds = serializer.read(FeedsList.class, reader, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return feeds;
		}

		@Override
		public void deliverResult(FeedsList data) {
			super.deliverResult(data);
		}
	}


	/**
	 * The receiver is registered first, then the stored GCM registration ID decides the path:
	 * empty starts GCM registration, otherwise the ID is sent to the app server unless GCM already
	 * records it as sent.
	 */
	public void registerForPushNotifications()
	{
		// To push notifications
		IntentFilter filter = new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION);
		filter.addAction("com.google.android.c2dm.intent.RECEIVE");
		filter.addCategory("com.dordatia.android");
		registerReceiver(mHandleMessageReceiver, filter);
		//To know Registration Id
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println("Reg Id :"+regId);
		if (regId.equals("")) {
			///// To Register to GCM
			System.out.println("Register GCM BySender :YOUR_GCM_SENDER_ID");
			// register only starts registration and returns, so regId printed next is still the
			// empty value read above.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			System.out.println("after Reg Id :"+regId);

		} else {
			if (GCMRegistrar.isRegisteredOnServer(this)) 
			{
				newMessage = getString(R.string.already_registered);
			} 
			else 
			{
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) 
					{
						// To Register to server
						boolean registered = ServerUtilities.register(context, regId);
						System.out.println("App Reg : "+registered);
						// If the app server rejects the ID, the device is unregistered from GCM
						// too, so the two registrations do not disagree.
						if (!registered) 
						{
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) 
					{
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * Throws a NullPointerException whose message is the error_config string formatted with name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}
	@Override
	protected void onDestroy() {
		try{
			if (mRegisterTask != null) {
				// cancel(true) also interrupts the background thread if registration is still
				// running.
				mRegisterTask.cancel(true);
			}
			// The receiver is registered in registerForPushNotifications during onCreate. Any
			// failure in this teardown is swallowed so super.onDestroy still runs.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
			// Walks the view tree from RootView, detaching drawable callbacks and removing
			// children so the views can be released.
			unbindDrawables(findViewById(R.id.RootView));
			System.gc();
		}catch(Exception e){}
		super.onDestroy();
	}
	/**
	 * Depth-first: each child is visited before removeAllViews runs, because removing first would
	 * make getChildCount return 0 and skip every child.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
