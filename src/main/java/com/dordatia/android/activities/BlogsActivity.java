/*
 * Shows blog posts from the local database in a pull-to-refresh list with three sort tabs: all, by
 * author and by category. Every view change builds a SQL query for DisplayDataTask, which reads
 * the rows off the main thread and swaps in a new adapter; the author view also fills a header
 * with the author's name and picture. Pulling the list runs FetchDataTask, whose message to
 * handler ends the refresh and reloads through the All tab. Tapping a row opens
 * NewsDetailActivity. DataLoader, when run through the loader callbacks, downloads the blog XML
 * for onLoadFinished to store.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.FetchDataTask;
import com.dordatia.android.GetXmlData;
import com.dordatia.android.NewsListAdapter;
import com.dordatia.android.PullToRefreshListView;
import com.dordatia.android.R;
import com.dordatia.android.datamodels.BlogList;
import com.dordatia.android.datamodels.ColumnList;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.blog;
import com.dordatia.android.datamodels.node;
import com.dordatia.android.drawer.DrawerActivity;

import java.io.Reader;
import java.io.StringReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class BlogsActivity extends DrawerActivity implements
		LoaderManager.LoaderCallbacks<BlogList> {
	PullToRefreshListView listView;
	ColumnList columnsList;
	DatabaseAccessor da;
	TextView sortAll, sortAuthor, sortCats;
	TextView catNameText;
	View authorView;
	TextView authorText;
	/**
	 * Assigned after the refresh listener that uses it; the listener reads the field only when a
	 * refresh happens, by which time onCreate has set it.
	 */
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main);
		super.setTitle("Blogs");
		da = DatabaseAccessor.getInstance();
		View sortLay = findViewById(R.id.sortLay);
		sortLay.setVisibility(View.VISIBLE);
		findViewById(R.id.videoIcon).setVisibility(View.INVISIBLE);
		authorView = findViewById(R.id.authorIntroLay);
		sortAll = (TextView) findViewById(R.id.sortAllText);
		// The All tab reloads every blog, newest id first; resetSortTexts greys every tab before
		// this one is turned green, so only one tab looks selected.
		sortAll.setOnClickListener(new View.OnClickListener( ) {

			@Override
			public void onClick(View v) {
				DisplayDataTask task = new DisplayDataTask(
						"SELECT * FROM blogs ORDER BY blog_id DESC");
				task.execute();
				resetSortTexts();
				v.setBackgroundColor(getResources().getColor(R.color.green));
				sortAll.setTextColor(Color.WHITE);
			}
		});
		sortAuthor = (TextView) findViewById(R.id.sortAuthorTxt);
		sortAuthor.setOnClickListener(new View.OnClickListener( ) {

			@Override
			public void onClick(View v) {
				showSortDialog(true);
			}
		});
		sortCats = (TextView) findViewById(R.id.sortCatTxt);
		sortCats.setOnClickListener(new View.OnClickListener( ) {

			@Override
			public void onClick(View v) {
				showSortDialog(false);
			}
		});

		catNameText = (TextView) findViewById(R.id.catNameText);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener( ) {

			@Override
			public void onRefresh( ) {
				// utils is inherited from DrawerActivity. Without a network the indicator is
				// stopped at once so the list does not stay in its refreshing state.
				if (utils.isNetworkAvailable( )) {
					FetchDataTask fetchTask = new FetchDataTask(handler, BlogsActivity.this);
					fetchTask.execute( );	
				} 
				else {
					listView.onRefreshComplete( );
				}
			}
		});

		// Any message is treated as the end of a fetch: the indicator closes and the All tab is
		// clicked in code, which requeries the newly stored blogs and resets the sort tabs.
		handler = new Handler( ) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				listView.onRefreshComplete( );
				sortAll.performClick( );
			};
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener( ) {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("Passing data from Blog...");
				// Blog rows also pass link and timestamp, which the columns screen does not send,
				// and set frmBlog to true.
				node n = (node) listView.getItemAtPosition(position);

				Bundle b = new Bundle( );
				b.putString("title", n.title);

				b.putString("author", n.author);
				b.putString("date", n.date);
				b.putString("body", n.body);
				b.putString("titlebar", "Blogs");
				b.putString("summary", n.summary);
				b.putString("link", n.link);
				b.putString("timestamp", n.timestamp);
				b.putLong("nodeid", n.nodeid);
				try {
					b.putString("img", n.newsimage);
					b.putBoolean("frmBlog", true);
				} catch (Exception e) {
				}

				Intent i = new Intent(getApplicationContext( ),
						NewsDetailActivity.class).putExtras(b);
				startActivity(i);

			} 
		});	
		DisplayDataTask task = new DisplayDataTask(
				"SELECT * FROM blogs ORDER BY blog_id DESC");
		task.execute( );

		menu.setOnClickListener(new View.OnClickListener( ) {
			@Override
			public void onClick(View v) {
				finish( );
				overridePendingTransition(R.anim.finish_acitvity_animation_in,
						R.anim.finish_activity_animation_out);			
			}
		});
	}

	/**
	 * Builds a pick list from the distinct author or category values in the blogs table; the same
	 * flag later picks which column the chosen item filters on. The items array is copied into a
	 * final local because the click listener reads it later.
	 */
	void showSortDialog(final Boolean isAuthorSort) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		CharSequence[] items;
		if (isAuthorSort) {
			builder.setTitle("Select author");
			items = da
					.getBlogSortParams("SELECT DISTINCT blog_author FROM blogs ORDER BY blog_author");
		}

		else {
			builder.setTitle("Select category");

			items = da
					.getBlogSortParams("SELECT DISTINCT blog_category FROM blogs ORDER BY blog_category");
		}
		final CharSequence[ ] sequences = items;
		builder.setItems(items, new DialogInterface.OnClickListener( ) {
			public void onClick(DialogInterface dialog, int item) {
				resetSortTexts( );
				// single quotes are doubled so the value stays a valid SQL literal
				String itemCondition = "= '" + String.valueOf(sequences[item]).replace("'", "''") + "'";
				// Picking "Other" filters with IS NULL instead of an equality test; any other
				// value becomes a quoted literal, so Editor's Pick gives = 'Editor''s Pick'.
				if (sequences[item].equals("Other"))
					itemCondition = "IS NULL";
				String query;
				// Author filtering shows the author header, which DisplayDataTask fills because
				// isAuthorSort is passed on; category filtering instead shows the chosen name in
				// catNameText.
				if (isAuthorSort) {
					authorView.setVisibility(View.VISIBLE);
					sortAuthor.setBackgroundColor(getResources().getColor(
							R.color.green));
					sortAuthor.setTextColor(Color.WHITE);
					query = "SELECT * FROM blogs WHERE blog_author " + itemCondition
							+ " ORDER BY blog_id DESC";
				} else {
					sortCats.setBackgroundColor(getResources().getColor(
							R.color.green));
					sortCats.setTextColor(Color.WHITE);
					query = "SELECT * FROM blogs WHERE blog_category "
							+ itemCondition + " ORDER BY blog_id DESC";
					catNameText.setVisibility(View.VISIBLE);
					catNameText.setText(sequences[item]);

				}

				DisplayDataTask task = new DisplayDataTask(query,
						isAuthorSort);
				task.execute( );
				dialog.dismiss( );
			}
		});
		AlertDialog alert = builder.create( );
		alert.show( );

	}

	/**
	 * Returns all three tabs to the unselected grey style and hides both the category label and
	 * the author header, so callers can highlight exactly one tab afterwards.
	 */
	void resetSortTexts( ) {
		sortAll.setBackgroundColor(Color.TRANSPARENT);
		sortAuthor.setBackgroundColor(Color.TRANSPARENT);
		sortCats.setBackgroundColor(Color.TRANSPARENT);
		sortAll.setTextColor(0xff999999);
		sortAuthor.setTextColor(0xff999999);
		sortCats.setTextColor(0xff999999);
		catNameText.setVisibility(View.GONE);
		authorView.setVisibility(View.GONE);

	}

	@Override
	public Loader<BlogList> onCreateLoader(int id, Bundle args) {
		return new DataLoader(getApplicationContext( ));
	}

	@Override
	public void onLoadFinished(Loader<BlogList> loader, BlogList data) {		
		// Stores a downloaded feed in the local database; the list on screen changes only when the
		// next DisplayDataTask runs.
		da.insertBlogFeeds(data);
	}

	@Override
	public void onLoaderReset(Loader<BlogList> loader) {

	}

	public static class DataLoader extends AsyncTaskLoader<BlogList> {
		public DataLoader(Context context) {
			super(context);
		}

		@Override
		public BlogList loadInBackground( ) {
			BlogList feeds = null;
			String url = "http://www.news-portal.example/blogappsxml";
			String xmlData = GetXmlData.getXMLfromURL(url);
			Serializer serializer = new Persister( );
			Reader reader = new StringReader(xmlData);
			try {
				feeds = serializer.read(BlogList.class, reader, false);
			} catch (Exception e) {
				e.printStackTrace( );
			}
			return feeds;
		}

		@Override
		public void deliverResult(BlogList data) {
			for (blog blog : data.getBlogs( )) {
			}
			super.deliverResult(data);
		}
	}

	/**
	 * Runs one query against the local database in the background and rebuilds the list adapter on
	 * the main thread; isAuthor selects the secondary row layout with images hidden, plus the
	 * author header.
	 */
	class DisplayDataTask extends AsyncTask<Void, Void, Void> {
		FeedsList root;
		Boolean isAuthor = false;
		String query;

		public DisplayDataTask(String query) {
			this.query = query;
		}

		public DisplayDataTask(String query, Boolean isAuthor) {

			this.query = query;
			this.isAuthor = isAuthor;
		}

		@Override
		protected Void doInBackground(Void... params) {
			root = da.getBlogs(query);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			NewsListAdapter adapter;
			if (isAuthor) {
				adapter = new NewsListAdapter(getApplicationContext( ),
						R.layout.news_list_item_secon, R.id.titleText,
						root.nodes, DatabaseAccessor.FeedType.blog);
				adapter.setHideImages(true);
				TextView authorName = (TextView) findViewById(R.id.titleText);
				// The header uses the first row, so the author query must return at least one row;
				// the chosen author came from the same table's distinct values.
				authorName.setText(root.nodes.get(0).author);

				ImageView authorImage = (ImageView) findViewById(R.id.imageView);
				String newsImage = root.nodes.get(0).newsimage;
				// The picture URL is cut out of an HTML fragment: for <img src="a.jpg">, start is
				// the index just after src=" and end is the next quote, giving a.jpg, which
				// ImageDownloaderTask loads into the header.
				if (newsImage != null && newsImage.contains("src=\"")) {
					int start = newsImage.indexOf("src=\"") + 5;
					int end = newsImage.indexOf("\"", start);

					String imageUrl = newsImage.substring(start, end);
					NewsListAdapter.ImageDownloaderTask task = new NewsListAdapter.ImageDownloaderTask(authorImage);
					task.execute(imageUrl);
				} else {
					// An author without a picture shows the placeholder.
					authorImage.setImageResource(R.drawable.vc_placeholder);
					authorImage.setTag(null);
				}

			} else
				adapter = new NewsListAdapter(getApplicationContext( ),
						R.layout.news_list_item, R.id.titleText, root.nodes,
						DatabaseAccessor.FeedType.blog);
			listView.setAdapter(adapter);
			super.onPostExecute(result);
		}

	}


	@Override
	public void onBackPressed() {		
			// Asks before leaving; Yes returns RESULT_OK with the launching intent and finishes
			// with the same exit animation as the menu button, while No only dismisses the dialog.
			new AlertDialog.Builder(this).setMessage("Do you want to exit?")
					.setCancelable(false).setTitle("NEWSPORTAL")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener( ) {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = getIntent( );
							setResult(Activity.RESULT_OK, intent); 
							finish( );
							overridePendingTransition(R.anim.finish_acitvity_animation_in,
									R.anim.finish_activity_animation_out);
						}
					}).setNegativeButton("No", null).show( );
	}

}
