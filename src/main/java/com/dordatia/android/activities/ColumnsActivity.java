/*
 * Lists columns from the local database. At creation DisplayDataTask loads them off the main
 * thread and installs a NewsListAdapter. Tapping a row opens NewsDetailActivity with that row's
 * fields in a Bundle and frmBlog false. DataLoader, when run through the loader callbacks,
 * downloads the columns XML and parses it into a ColumnList that onLoadFinished writes to the
 * database. Pulling to refresh fetches nothing and the Back key is swallowed, so the drawer's menu
 * button is the way out.
 */
package com.dordatia.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.GetXmlData;
import com.dordatia.android.NewsListAdapter;
import com.dordatia.android.PullToRefreshListView;
import com.dordatia.android.R;
import com.dordatia.android.datamodels.ColumnList;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.node;
import com.dordatia.android.drawer.DrawerActivity;

import java.io.Reader;
import java.io.StringReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ColumnsActivity extends DrawerActivity implements
		LoaderManager.LoaderCallbacks<ColumnList> {
	PullToRefreshListView listView;
	ColumnList columnsList;
	DatabaseAccessor da;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main);
		super.setTitle("Columns");
		da = DatabaseAccessor.getInstance();

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh only closes the pull indicator; no data is fetched, so the list changes
				// only when a new DisplayDataTask runs.
				listView.onRefreshComplete();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("Passing data from column...");
				node n = (node) listView.getItemAtPosition(position);

				Bundle b = new Bundle();
				b.putString("title", n.title);

				b.putString("author", n.author);
				b.putString("date", n.date);
				b.putString("body", n.body);
				b.putString("titlebar", "Columns");
				b.putString("summary", n.summary);
				// Unlike the blog screen, no link or timestamp is passed.
				b.putLong("nodeid", n.nodeid);
				try {
					b.putString("img", n.newsimage);
					b.putBoolean("frmBlog", false);
				} catch (Exception e) {
				}
				Intent i = new Intent(getApplicationContext(),
						NewsDetailActivity.class).putExtras(b);
				startActivity(i);

			}
		});

		DisplayDataTask task = new DisplayDataTask();
		task.execute();

		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.finish_acitvity_animation_in,
						R.anim.finish_activity_animation_out);
			}
		});
	}

	@Override
	public Loader<ColumnList> onCreateLoader(int id, Bundle args) {
		return new DataLoader(getApplicationContext());
	}

	@Override
	public void onLoadFinished(Loader<ColumnList> loader, ColumnList data) {
		da.insertColumnsFeeds(data);
	}

	@Override
	public void onLoaderReset(Loader<ColumnList> loader) {

	}

	public static class DataLoader extends AsyncTaskLoader<ColumnList> {
		public DataLoader(Context context) {
			super(context);
		}

		@Override
		public ColumnList loadInBackground() {
			// Same flow as the blog loader: fetch the XML, parse it with strict mode off, and
			// return null if parsing throws.
			ColumnList feeds = null;
			String url = "http://www.news-portal.example/columnsappsxml";
			String xmlData = GetXmlData.getXMLfromURL(url);
			Serializer serializer = new Persister();
			Reader reader = new StringReader(xmlData);
			try {

				feeds = serializer.read(ColumnList.class, reader, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return feeds;
		}

		@Override
		public void deliverResult(ColumnList data) {
			super.deliverResult(data);
		}
	}

	class DisplayDataTask extends AsyncTask<Void, Void, Void> {
		FeedsList root;

		public DisplayDataTask() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// getColumns takes no query, so this screen has no sort options; the adapter is built
			// with FeedType.column.
			root = da.getColumns();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			NewsListAdapter adapter = new NewsListAdapter(
					getApplicationContext(), R.layout.news_list_item,
					R.id.titleText, root.nodes, DatabaseAccessor.FeedType.column);
			listView.setAdapter(adapter);

			super.onPostExecute(result);
		}

	}

	/**
	 * Overriding without calling super means the Back key does nothing here; the menu button's
	 * finish is the only exit this class provides.
	 */
	@Override
	public void onBackPressed() {	
	}

}
