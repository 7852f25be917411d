/*
 * Checks that the site answers one GET, and only then downloads six XML feeds, parses each with
 * Simple XML into one SuperModel and writes them to the database through DatabaseAccessor. Five of
 * the feeds send the highest id already stored in their table as the nodeid parameter, so each
 * request depends on what earlier runs inserted. A feed that fails to download or parse leaves its
 * SuperModel field null, and the other feeds still run. onPostExecute then runs on the UI thread
 * and either shows a dialog or sends the caller's Handler a Message whose "status" value is "OK"
 * or "NOT OK".
 */
package com.dordatia.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dordatia.android.datamodels.BlogList;
import com.dordatia.android.datamodels.ColumnList;
import com.dordatia.android.datamodels.ContacUsList;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.InterviewList;
import com.dordatia.android.datamodels.SuperModel;
import com.dordatia.android.datamodels.VideoList;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FetchDataTask extends AsyncTask<Void, Void, SuperModel>{
	
	DatabaseAccessor da;
	Handler handler;
	Utils utils;
	Context context;
	/**
	 * The handler receives the status message and the context is used for the dialogs; both are
	 * held until onPostExecute runs.
	 */
	public FetchDataTask(Handler handler,Context context){
		this.handler = handler;
		da = DatabaseAccessor.getInstance();
		this.context = context;
		utils = new Utils(context);
	}
	@Override
	protected SuperModel doInBackground(Void... arg) {

		int nodeId;
		String response = null;
		HttpClient client = new DefaultHttpClient();
        // This request only checks that the site is reachable, and its body is never parsed.
        HttpGet request = new HttpGet(SITE_URL);
        
        try
        {
            // Create a response handler
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler throws HttpResponseException for any status of 300 or above, so
            // on an error status, as on an I/O failure, response stays null and the task returns
            // null.
            response = client.execute(request, responseHandler);
            System.out.println("String response is : " + response);
        }
        catch (HttpResponseException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        } 
        finally
        {
            // Runs whether or not the request succeeded, closing the client's connections; the
            // client is not used again.
            client.getConnectionManager().shutdown();
        }
        
        SuperModel root = null;
		if (response != null) {

			// The largest news_id already stored becomes the nodeid query parameter for the news
			// feed.
			nodeId = da.getNodeID("SELECT MAX(news_id) FROM news");
			root = new SuperModel();

			String requestUrl = "http://www.newsportal.example/rqdxmlnews?nodeid="
					+ nodeId;
			String xml = GetXmlData.getXMLfromURL(requestUrl);
			// One Persister serves all six reads; the false argument makes each read non-strict,
			// so XML elements with no matching field are skipped instead of failing the parse.
			Serializer serializer = new Persister();
			try {
				// If getXMLfromURL gave null, the StringReader constructor throws
				// NullPointerException, the catch takes it, and root.newsFeeds stays null.
				Reader reader = new StringReader(xml);
				root.newsFeeds = serializer.read(FeedsList.class, reader, false);

			} catch (Exception e) {
				e.printStackTrace();
			}

			nodeId = da.getNodeID("SELECT MAX(interviews_id) FROM interviews");
			requestUrl = "http://www.newsportal.example/rqdxmlinterview?nodeid="
					+ nodeId;
			xml = GetXmlData.getXMLfromURL(requestUrl);
			try {
				Reader reader = new StringReader(xml);
				root.interviewList = serializer.read(InterviewList.class, reader, false);

			} catch (Exception e) {
				e.printStackTrace();
			}

			nodeId = da.getNodeID("SELECT MAX(column_id) FROM columns");
			requestUrl = "http://www.newsportal.example/columnsappsxml?nodeid="
					+ nodeId;
			xml = GetXmlData.getXMLfromURL(requestUrl);
			try {
				Reader reader = new StringReader(xml);
				root.columnList = serializer.read(ColumnList.class, reader, false);

			} catch (Exception e) {
				e.printStackTrace();
			}

			nodeId = da.getNodeID("SELECT MAX(blog_id) FROM blogs");
			requestUrl = "http://www.newsportal.example/blogappsxml?nodeid="
					+ nodeId;
			xml = GetXmlData.getXMLfromURL(requestUrl);
			try {
				Reader reader = new StringReader(xml);
				root.blogList = serializer.read(BlogList.class, reader, false);

			} catch (Exception e) {
				e.printStackTrace();
			}

			nodeId = da.getNodeID("SELECT MAX(video_id) FROM videos");
			requestUrl = "http://www.newsportal.example/videoappsxml?nodeid="
					+ nodeId;
			xml = GetXmlData.getXMLfromURL(requestUrl);
			try {
				Reader reader = new StringReader(xml);
				root.videoList = serializer.read(VideoList.class, reader, false);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The contact page takes no nodeid, so it is fetched in full on every run.
			requestUrl = "http://www.newsportal.example/mobilexmlbasicpage";
			xml = GetXmlData.getXMLfromURL(requestUrl);

			try {
				Reader reader = new StringReader(xml);
				root.contactList = serializer.read(ContacUsList.class, reader, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// All six inserts share one try, so an exception from one skips the inserts after it,
			// and root is still returned.
			try {
				da.insertNewsFeeds(root.newsFeeds);
				da.insertColumnsFeeds(root.columnList);
				da.insertBlogFeeds(root.blogList);
				da.insertVideoFeeds(root.videoList);
				da.insertContactFeeds(root.contactList);
				da.insertInterviewsFeeds(root.interviewList);
			} catch (Exception e) {

			}
		}

		// root is null only when the reachability request failed; otherwise it is returned even
		// when some of its fields are null.
		return root;
		
	}

	@Override
	protected void onPostExecute(SuperModel result) {
		super.onPostExecute(result);
		
		// A null result means the site could not be reached; in this branch the handler gets no
		// message at all.
		if(result == null){
			
			utils.showMessageDialog(context, "No internet connection available");
		}
		else if (result != null &&
				result.newsFeeds != null &&
				result.columnList != null &&
				result.blogList != null &&
				result.videoList != null &&
				result.interviewList != null &&
				result.contactList != null && 
				result.newsFeeds.getNodes().size() >=0 &&
				result.columnList.getColumnsList().size() >=0 &&
				result.blogList.getBlogs().size() >=0 &&
				result.videoList.getVideoList().size() >=0 &&
				result.interviewList.getInterviews().size() >=0 && 
				result.contactList.getNodes().size() >=0
				){
			
			// Reached only when every field of the model is non-null, that is, when all six feeds
			// were parsed.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("status", "OK");
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		else{
			
			// At least one feed failed, so the user sees the same dialog as for no connection and
			// the handler gets "NOT OK".
			utils.showMessageDialog(context, "No internet connection available");
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("status", "NOT OK");
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		
	}
	
	
	/**
	 * Used only for the reachability request in doInBackground.
	 */
	private static final String SITE_URL = "http://www.newsportal.example/site/verificaton";
	
}
