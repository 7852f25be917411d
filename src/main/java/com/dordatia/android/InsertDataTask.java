/*
 * Writes the news, column, blog, video and contact lists of a SuperModel to the database through
 * DatabaseAccessor on a background thread, and reports nothing back.
 */
package com.dordatia.android;

import android.os.AsyncTask;

import com.dordatia.android.datamodels.SuperModel;

class InsertDataTask extends AsyncTask<Void,Void,Void>{
	
	SuperModel root;
	DatabaseAccessor da;
	public InsertDataTask(SuperModel root){
		this.root = root;
		da = DatabaseAccessor.getInstance();
	}
 
	@Override
	protected Void doInBackground(Void... params) {
		
		da.insertNewsFeeds(root.newsFeeds);
		da.insertColumnsFeeds(root.columnList);
		da.insertBlogFeeds(root.blogList);
		da.insertVideoFeeds(root.videoList);
		da.insertContactFeeds(root.contactList);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
	}

}
