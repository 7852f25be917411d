/*
 * Reads searchWord from the intent, shows it as the title and runs SearchTask, which queries
 * DatabaseAccessor on a worker thread and fills the list on the UI thread. A tap copies the chosen
 * node's fields into a bundle for NewsDetailActivity, with the search word as its title bar and
 * frmBlog false.
 */
package com.dordatia.android.drawer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.NewsListAdapter;
import com.dordatia.android.R;
import com.dordatia.android.activities.NewsDetailActivity;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.node;

/**
 * Lists the stored news whose title holds the word typed in the drawer's search box, newest
 * first.
 */
public class SearchActivity extends DrawerActivity {

	ListView listView;
	String searchWord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main);
		searchWord = getIntent().getStringExtra("searchWord");
		super.setTitle(searchWord);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows come from the adapter set in onPostExecute, so there is nothing to tap
				// before the search finishes.
				node n = (node) listView.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("title", n.title);
				bundle.putString("author", n.author);
				bundle.putString("date", n.date);
				bundle.putString("body", n.body);
				// The detail screen's bar repeats the search word.
				bundle.putString("titlebar", searchWord);
				bundle.putString("summary", n.summary);
				bundle.putInt("isPremium", n.premiumstatus);
				bundle.putString("link", n.link);
				bundle.putString("timestamp", n.timestamp);
				// nodeid goes in as a long and isPremium as an int, so the detail screen must read
				// them with the matching getters.
				bundle.putLong("nodeid", n.nodeid);
				bundle.putString("img", n.newsimage);
				bundle.putBoolean("frmBlog", false);
				startActivity(new Intent(getApplicationContext(),
						NewsDetailActivity.class).putExtras(bundle));
			}
		});
		new SearchTask().execute();
	}

	class SearchTask extends AsyncTask<Void, Void, FeedsList> {

		@Override
		protected FeedsList doInBackground(Void... params) {
			// Runs on a worker thread, using the word the activity was created with.
			return DatabaseAccessor.getInstance().searchNews(searchWord);
		}

		@Override
		protected void onPostExecute(FeedsList root) {
			listView.setAdapter(new NewsListAdapter(getApplicationContext(),
					R.layout.news_list_item, R.id.titleText, root.nodes,
					DatabaseAccessor.FeedType.news));
			// An empty result still sets an adapter, which replaces any earlier list, and then
			// tells the user with a short toast.
			if (root.nodes.size() == 0)
				Toast.makeText(getApplicationContext(), "No news for " + searchWord,
						Toast.LENGTH_SHORT).show();
		}
	}
}
