/*
 * Lists video items in a drawer screen and opens the tapped video in whatever app handles its
 * link. Video nodes are read from the database in a background task, and the list adapter is
 * attached on the UI thread when the task ends. A tap takes the video id out of the node's video
 * URL and fires an ACTION_VIEW intent built from it. Pull-to-refresh completes at once without
 * reloading, the back key is ignored, and the menu button closes the screen with a custom
 * animation.
 */
package com.dordatia.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dordatia.android.DatabaseAccessor;
import com.dordatia.android.NewsListAdapter;
import com.dordatia.android.PullToRefreshListView;
import com.dordatia.android.R;
import com.dordatia.android.datamodels.ColumnList;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.node;
import com.dordatia.android.drawer.DrawerActivity;

public class VideosActivity extends DrawerActivity {
    
    PullToRefreshListView listView;
    DatabaseAccessor da;
    ColumnList columnsList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.main);
        super.setTitle("VCCTV");
        
        da = DatabaseAccessor.getInstance();

        listView = (PullToRefreshListView)findViewById(R.id.listView);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only dismisses the pull indicator; the list is not reloaded.
                listView.onRefreshComplete();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                node n = (node) listView.getItemAtPosition(position);
                Bundle b = new Bundle();
                b.putInt("nodeid", n.nodeid);

                b.putString("title", n.title);
                b.putString("date", n.date);
                b.putString("body", n.body);
                b.putString("titlebar","VCCTV");
            
                b.putString("video", n.video);
                b.putString("image", n.newsimage);

                //Find video id from the video url
                int start = n.video.indexOf("/v/") + 3;
                int end = n.video.indexOf("?", start);
                if (end < 0) {
                    end = n.video.length();
                }
            
                //Build the youtube link from video id, so we can open youtube app
                String videoId = n.video.substring(start, end);
                String youtubeUrl = "http://www.youtube.com/v/" + videoId;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(youtubeUrl));
                // ACTION_VIEW lets the system choose the app for the rebuilt /v/ link, so an
                // installed video app can open it instead of this activity.
                startActivity(intent);
            }
        });
        
        DisplayDataTask task = new DisplayDataTask();
        task.execute();

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.finish_acitvity_animation_in, R.anim.finish_activity_animation_out);
            }
        });

    }
    
    @Override
    public void onBackPressed() {

    }
    
    /**
     * Reads the video feed off the UI thread into root. onPostExecute then runs on the UI thread,
     * after root has been set, and binds its nodes to the list as video items.
     */
    class DisplayDataTask extends AsyncTask<Void, Void, Void> {
        
        FeedsList root;
        
        public DisplayDataTask() {
            
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            
            root = da.getVideos();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            
            NewsListAdapter adapter = new NewsListAdapter(VideosActivity.this
                    .getApplicationContext(), R.layout.news_list_item, R.id.titleText, root.nodes,DatabaseAccessor.FeedType.video);
            listView.setAdapter(adapter);
            super.onPostExecute(result);
        }
        
    }

}
