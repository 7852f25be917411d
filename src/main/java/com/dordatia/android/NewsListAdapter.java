/*
 * Binds a list of node items to list rows, picking a row builder from the feed type fixed at
 * construction, and loads row images in the background into a disk cache. getView hands each row
 * to one builder. Each builder reuses convertView through a holder kept in the view's tag, fills
 * in the text fields and a premium lock icon based on login state, and pulls an image URL out of
 * the item's newsimage markup. Each URL goes to a new ImageDownloaderTask, which claims the
 * ImageView through its tag, caches the file under a name made from the URL's hash, and shows the
 * result only if it is still that view's latest task. The task reads the static context field,
 * which every adapter constructor overwrites, so an adapter must exist before any task is created.
 */
package com.dordatia.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatia.android.datamodels.node;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.util.ByteArrayBuffer;

public class NewsListAdapter extends ArrayAdapter<node> {

	LoginManager loginManager;
	View view;
	LayoutInflater inflater;
	List<node> listitems;
	Utils utils;
	/**
	 * Shared by all adapters and by ImageDownloaderTask, which gets the cache directory from it;
	 * the most recently constructed adapter's context is the one in use.
	 */
	static Context context;
	 Activity activity;
	DatabaseAccessor.FeedType feedType;
	/**
	 * Read only by getOtherView and getInterviewView. As a boxed Boolean, a null passed to
	 * setHideImages makes those checks throw NullPointerException on unboxing.
	 */
	Boolean hideImages = false;
	/**
	 * Shared by all rows, so it holds the day age of whichever item getTopNewsView or getNewsView
	 * bound last.
	 */
	long diffinDays;
	int position = -1;
	/**
	 * The row layout given to the constructor; only getOtherView reads it, to choose between its
	 * two layouts and holder types.
	 */
	int resourceId;
	
	
	public NewsListAdapter(Context context,int resource, int textViewResourceId,
			List<node> objects, DatabaseAccessor.FeedType feedType) {

	
		 // ArrayAdapter keeps the list it is given, so listitems and the adapter's own data are
		 // the same list, and getCount follows it.
		 super(context, resource, textViewResourceId, objects);
	     inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     this.listitems = objects;
	     utils = new Utils(context);	
	     this.feedType = feedType;
	     NewsListAdapter.context = context;
	     resourceId = resource;
	     loginManager=LoginManager.getInstance();
	}
	
	
	  public Activity getActivity() {
		    return activity;
		  }

	
		  public void setActivity(Activity activity) {
		    this.activity = activity;
		  }
		
		
	public void setHideImages(Boolean hideImages)
	{
		this.hideImages = hideImages;
	}
	
	
	/**
	 * Column and blog rows share one builder. Because feedType is fixed per adapter, every row of
	 * one adapter uses the same builder. A null feedType throws NullPointerException at the
	 * switch, and the final return handles enum values that have no case.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch(feedType)
		{
			
			case TopNews :
				return getTopNewsView(position, convertView, parent);
			case news :
				return getNewsView(position, convertView, parent);
			case column : 
				return getOtherView(position, convertView, parent);
				
			case blog : 
				return getOtherView(position, convertView, parent);
				
			case video : 
				return getVideoView(position, convertView, parent);
	
			case interview:
				return getInterviewView(position, convertView, parent);
				
		}
		
		
		return getNewsView(position, convertView, parent);
		
	}
	
	
	
	/**
	 * Builds top-news rows on the news_list_item layout. Header items show the "Other Headlines"
	 * bar in place of the item body. Items with topnews 0 shrink to a two-line title with no
	 * image, intro, author or date.
	 */
	View getTopNewsView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item, parent, false);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			viewHolder.authorText = (TextView) convertView.findViewById(R.id.authorText);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.dateText);
			viewHolder.introText = (TextView) convertView.findViewById(R.id.introText);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.lockImage = (ImageView) convertView.findViewById(R.id.lockImage);
			viewHolder.headerView = convertView.findViewById(R.id.headerLay);
			viewHolder.newsItem = convertView.findViewById(R.id.newsItem);
			utils.ChangeFontsNormal(viewHolder.titleText);
			utils.ChangeFontsNormal(viewHolder.authorText);
			utils.ChangeFontsNormal(viewHolder.dateText);
			utils.ChangeFontsNormal(viewHolder.introText);
			
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else{
			// Only recycled rows have the selector background set here; freshly inflated rows keep
			// the layout's own background.
			convertView.setBackgroundResource(R.drawable.news_item_bg_selector);
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		// Headers and items share one layout, so both visibilities are set on every bind to undo
		// whatever the recycled row last showed.
		if(!listitems.get(position).isHeader)
        {
			
			node newsItem = listitems.get(position);
		
			viewHolder.headerView.setVisibility(View.GONE);
			viewHolder.newsItem.setVisibility(View.VISIBLE);
			// The null guard leaves diffinDays holding the previous item's value, rather than the
			// 0 that parseDate would return.
			if(newsItem.timestamp!=null)
				diffinDays = parseDate(newsItem.timestamp);
			
				
		viewHolder.titleText.setText(newsItem.title);
		viewHolder.introText.setText(newsItem.summary);
		viewHolder.authorText.setText(newsItem.author);
		
		
		if(newsItem.date!=null){
		viewHolder.dateText.setText(Html.fromHtml(newsItem.date));
		}
		else
			viewHolder.dateText.setText("");
		
		String iconname = newsItem.newsimage;
		 
		
		// The lock shows only when premiumstatus is exactly 1 and the user is logged out.
		if(newsItem.premiumstatus == 1 && !loginManager.isLogedIn(context))
		{
			viewHolder.lockImage.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.lockImage.setVisibility(View.GONE);
		}
		
		// Items with topnews 0 get no download, because their image view is hidden below. Clearing
		// the tag makes any pending task for this recycled view discard its result.
		if(iconname==null || iconname.equals("")==true||newsItem.topnews== 0)
		{
			
			viewHolder.imageView.setImageResource(R.drawable.vc_placeholder);
			viewHolder.imageView.setTag(null);
		}
		else
		{
			
			int pos = iconname.indexOf("url=\"");
			
			String url = iconname.substring(pos+5, iconname.indexOf("\"",pos+5));

			ImageDownloaderTask imageTask = new ImageDownloaderTask(viewHolder.imageView);
			imageTask.execute(url);
		}
		
		
		if(newsItem.topnews == 0){
			viewHolder.titleText.setMaxLines(2);
			viewHolder.introText.setVisibility(View.GONE);
			viewHolder.authorText.setVisibility(View.GONE);
			viewHolder.dateText.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.GONE);
			}	
		else{
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.titleText.setMaxLines(2);
			viewHolder.introText.setVisibility(View.VISIBLE);
			viewHolder.authorText.setVisibility(View.VISIBLE);
			viewHolder.dateText.setVisibility(View.VISIBLE);
				}	
        }else{
			
			
			
			// The footer text is looked up on each bind because ViewHolder has no field for it.
			TextView footerText = (TextView)convertView.findViewById(R.id.footerText);
			
			footerText.setText("Other Headlines");
			
			viewHolder.headerView.setVisibility(View.VISIBLE);
			viewHolder.newsItem.setVisibility(View.GONE);
			
        }

		return convertView;
		
}
	
	
	
	
	
	
	/**
	 * Builds plain news rows on the same layout as top news, but never changes the visibility of
	 * headerView, newsItem or the other fields, so they keep whatever the layout or an earlier
	 * bind left.
	 */
	View getNewsView(int position, View convertView, ViewGroup parent) {
		
		
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item, parent, false);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			viewHolder.authorText = (TextView) convertView.findViewById(R.id.authorText);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.dateText);
			viewHolder.introText = (TextView) convertView.findViewById(R.id.introText);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.lockImage = (ImageView) convertView.findViewById(R.id.lockImage);
			viewHolder.headerView = convertView.findViewById(R.id.headerLay);
			viewHolder.newsItem = convertView.findViewById(R.id.newsItem);
			utils.ChangeFontsNormal(viewHolder.titleText);
			utils.ChangeFontsNormal(viewHolder.authorText);
			utils.ChangeFontsNormal(viewHolder.dateText);
			utils.ChangeFontsNormal(viewHolder.introText);
			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		node newsItem = listitems.get(position);
		
		diffinDays = parseDate(newsItem.timestamp);
				
		viewHolder.titleText.setText(newsItem.title);
		// Unlike the other builders, this one renders the summary as HTML; a null summary goes
		// straight to Html.fromHtml.
		viewHolder.introText.setText(Html.fromHtml(newsItem.summary));
		viewHolder.authorText.setText(newsItem.author);
		
		
		if(newsItem.date==null)
			viewHolder.dateText.setText("");
		else
		viewHolder.dateText.setText(Html.fromHtml(newsItem.date));
		
		 
		 String iconname = newsItem.newsimage;
		
		 if(newsItem.premiumstatus == 1 && !loginManager.isLogedIn(context))
			{
				viewHolder.lockImage.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.lockImage.setVisibility(View.GONE);
			}
		
		 // Any non-empty newsimage is downloaded here, whatever the topnews value.
		 if(iconname==null || iconname.equals("")==true)
		{
			
			viewHolder.imageView.setImageResource(R.drawable.vc_placeholder);
			viewHolder.imageView.setTag(null);
		}
		else
		{
			
			int pos = iconname.indexOf("url=\"");
			
		
			String url = iconname.substring(pos+5, iconname.indexOf("\"",pos+5));
			
			
			ImageDownloaderTask imageTask = new ImageDownloaderTask(viewHolder.imageView);
			imageTask.execute(url);
		}
		return convertView;
		
	}

	
	
	/**
	 * Builds column and blog rows. resourceId must be news_list_item_secon or news_list_item;
	 * otherwise no view is inflated and convertView is returned as passed in. The secon layout has
	 * no image, so ViewHolder2 has no image field.
	 */
	View getOtherView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder viewHolder = null;
		ViewHolder2 viewHolder2 = null;
		if (convertView == null) {
			if(resourceId==R.layout.news_list_item_secon)
			{
				viewHolder2 = new ViewHolder2();
				
				convertView = inflater.inflate(R.layout.news_list_item_secon, parent, false);
				viewHolder2.titleText = (TextView) convertView.findViewById(R.id.titleText);
				viewHolder2.authorText = (TextView) convertView.findViewById(R.id.authorText);
				viewHolder2.dateText = (TextView) convertView.findViewById(R.id.dateText);
				viewHolder2.introText = (TextView) convertView.findViewById(R.id.introText);
				viewHolder2.lockImage = (ImageView) convertView.findViewById(R.id.lockImage);
				utils.ChangeFontsNormal(viewHolder2.titleText);
				utils.ChangeFontsNormal(viewHolder2.authorText);
				utils.ChangeFontsNormal(viewHolder2.dateText);
				utils.ChangeFontsNormal(viewHolder2.introText);

				convertView.setTag(viewHolder2);
			
			}
			
			else if(resourceId==R.layout.news_list_item)
			{
				viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.news_list_item, parent, false);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			viewHolder.authorText = (TextView) convertView.findViewById(R.id.authorText);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.dateText);
			viewHolder.introText = (TextView) convertView.findViewById(R.id.introText);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.lockImage = (ImageView) convertView.findViewById(R.id.lockImage);
			utils.ChangeFontsNormal(viewHolder.titleText);
			utils.ChangeFontsNormal(viewHolder.authorText);
			utils.ChangeFontsNormal(viewHolder.dateText);
			utils.ChangeFontsNormal(viewHolder.introText);
			
			convertView.setTag(viewHolder);
			}
			}else{
				// The cast is sound only because resourceId is fixed per adapter, so recycled
				// views always carry the holder type made for that layout.
				if(resourceId==R.layout.news_list_item_secon)
				{
					
					viewHolder2 = (ViewHolder2) convertView.getTag();
				}
				
				else if(resourceId==R.layout.news_list_item)
				{
			viewHolder = (ViewHolder) convertView.getTag();
				}
			}
		
		node newsItem = listitems.get(position);
		
		if(resourceId==R.layout.news_list_item_secon)
		{
		viewHolder2.titleText.setText(newsItem.title);
		viewHolder2.introText.setText(newsItem.summary);
		viewHolder2.authorText.setText(newsItem.author);
		
		
		if(newsItem.date!=null)
		viewHolder2.dateText.setText(Html.fromHtml(newsItem.date));
		else
		viewHolder2.dateText.setText("");

		// Unlike top and news rows, any nonzero premiumstatus shows the lock for a logged-out
		// user.
		if(newsItem.premiumstatus == 0){
			viewHolder2.lockImage.setVisibility(View.GONE);
		}else if(!loginManager.isLogedIn(context)){
			viewHolder2.lockImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder2.lockImage.setVisibility(View.GONE);
		}
		
		 // INVISIBLE keeps the author's space in the layout. Nothing here sets it back to visible
		 // when hideImages is false.
		 if(hideImages)
		 {
			 viewHolder2.authorText.setVisibility(View.INVISIBLE);
		 }
		
		}else if(resourceId==R.layout.news_list_item)
		{
			viewHolder.titleText.setText(newsItem.title);
			viewHolder.introText.setText(newsItem.summary);
			viewHolder.authorText.setText(newsItem.author);
			
			
			if(newsItem.date!=null)
			viewHolder.dateText.setText(Html.fromHtml(newsItem.date));
			else
			viewHolder.dateText.setText("");

			 
			 String iconname = newsItem.newsimage;
			 if(newsItem.premiumstatus == 0){
					viewHolder.lockImage.setVisibility(View.GONE);
				}else if(!loginManager.isLogedIn(context)){
					viewHolder.lockImage.setVisibility(View.VISIBLE);
				}else{
					viewHolder.lockImage.setVisibility(View.GONE);
				}
			
			// Here the image view is hidden with GONE rather than given the placeholder. Only a
			// later download's onPostExecute makes it VISIBLE again.
			if(iconname==null || iconname.equals("")==true|| hideImages)
			{
				viewHolder.imageView.setVisibility(View.GONE);
				viewHolder.imageView.setTag(null);
			}
			else
			{
				
				// These rows read the image address from a src=" attribute, using the same slicing
				// as the url=" form.
				int pos = iconname.indexOf("src=\"");
			
				String url = iconname.substring(pos+5, iconname.indexOf("\"",pos+5));
				
				
				ImageDownloaderTask imageTask = new ImageDownloaderTask(viewHolder.imageView);
				imageTask.execute(url);
			}
			
		}
		return convertView;
	}
	
	

	
	
	/**
	 * Builds interview rows on news_list_item. They differ from news rows in using raw summary
	 * text, any nonzero premium value for the lock, and hideImages, which both blocks the download
	 * and hides the author.
	 */
	View getInterviewView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item, parent, false);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			viewHolder.authorText = (TextView) convertView.findViewById(R.id.authorText);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.dateText);
			viewHolder.introText = (TextView) convertView.findViewById(R.id.introText);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.lockImage = (ImageView) convertView.findViewById(R.id.lockImage);

			utils.ChangeFontsNormal(viewHolder.titleText);
			utils.ChangeFontsNormal(viewHolder.authorText);
			utils.ChangeFontsNormal(viewHolder.dateText);
			utils.ChangeFontsNormal(viewHolder.introText);
			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		node newsItem = listitems.get(position);
		
		
				
		viewHolder.titleText.setText(newsItem.title);
		viewHolder.introText.setText(newsItem.summary);
		viewHolder.authorText.setText(newsItem.author);
		
		
		if(newsItem.date!=null)
			viewHolder.dateText.setText(Html.fromHtml(newsItem.date));
		else
		viewHolder.dateText.setText("");
		
		 String iconname = newsItem.newsimage;
		 
		 if(newsItem.premiumstatus == 0){
				viewHolder.lockImage.setVisibility(View.GONE);
			}else if(!loginManager.isLogedIn(context)){
				viewHolder.lockImage.setVisibility(View.VISIBLE);
			}else{
				viewHolder.lockImage.setVisibility(View.GONE);
			}
		
		// The condition is the inverse of the placeholder case in the other builders, with
		// hideImages added.
		if(iconname!=null && iconname.equals("")==false && !hideImages)
		{
			
			int pos = iconname.indexOf("url=\"");
			
		
			String url = iconname.substring(pos+5, iconname.indexOf("\"",pos+5));
			
			
			ImageDownloaderTask imageTask = new ImageDownloaderTask(viewHolder.imageView);
			imageTask.execute(url);
		}
		else
		{
			viewHolder.imageView.setImageResource(R.drawable.vc_placeholder);
			viewHolder.imageView.setTag(null);
		}
		
		if(hideImages)
		{
			viewHolder.authorText.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Builds video rows on video_list_item, which fills only the title and image fields of the
	 * holder.
	 */
	View getVideoView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.video_list_item, parent, false);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.titleText);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			utils.ChangeFontsNormal(viewHolder.titleText);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		node newsItem = listitems.get(position);
		
		String title = newsItem.title;

		// Titles longer than 82 characters are cut to 82 plus "...": a 100-character title shows
		// as 85 characters. A null title throws here.
		if(title.length()>82)
			title = title.substring(0, 82)+"...";

		viewHolder.titleText.setText(title);
		
		String iconname = newsItem.newsimage;

		if(iconname!=null && iconname.equals("")==false)
		{
			int pos = iconname.indexOf("src=\"");
			
			String url = iconname.substring(pos+5, iconname.indexOf("\"",pos+5));

			ImageDownloaderTask imageTask = new ImageDownloaderTask(viewHolder.imageView);
			
			imageTask.execute(url);
		}
		else
		{
			viewHolder.imageView.setImageResource(R.drawable.vc_placeholder);
			viewHolder.imageView.setTag(null);
		}
	
		return convertView;
	}

	
	
	/**
	 * Returns the whole days elapsed since timestamp, or 0 when the timestamp is null or fails to
	 * parse. Length picks the pattern: the form with seconds is 22 characters with two-digit
	 * fields, and the form without is 19, so only strings over 19 characters are parsed with
	 * seconds.
	 */
	long parseDate(String timestamp)
	{
		 long diff =0;
		long diffInDays = 0;
		
		if(timestamp==null)
			return diffInDays;
		
		DateFormat formatter;
		
		if(timestamp.length()>19)
			formatter = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
		else
		 formatter = new SimpleDateFormat(
				"MM/dd/yyyy hh:mm a", Locale.ENGLISH);
		 // A fixed-offset zone, so the result does not depend on the device's time zone.
		 TimeZone timeZone = TimeZone.getTimeZone("GMT+5:30");
			
		 formatter.setTimeZone(timeZone);
		 Date date1=null;
		
			try {
				date1 = formatter.parse(timestamp);
				diff  = System.currentTimeMillis() - date1.getTime();
			
				// Integer division truncates: 47 hours gives 1 day. A future timestamp gives a
				// negative diff, and anything less than a day ahead truncates to 0.
				diffInDays = diff / (60 * 60 * 24 * 1000 );
			
			
				if(diffInDays>=30)
				{
					new StringBuilder(String.valueOf(diffInDays/30)).append(" months ago").toString();
				}
				else if(diffInDays>=1)
				{
					new StringBuilder(String.valueOf(diffInDays)).append(" days ago").toString();
				}
				else
				{
					int pos=(int) diff/(60*60*1000);
					if(pos>=1)
					{
					new StringBuilder(String.valueOf(pos)).append(" hours ago").toString();
					}else
					{
						new StringBuilder(String.valueOf(diff/(60*1000L))).append(" mins ago").toString();
					}
									}
			
			} catch (ParseException e) {
				// On a parse failure diffInDays stays at its initial 0.
				e.printStackTrace();
			}
			
			return diffInDays;
	}
	
	
	// Skips reliably over streams whose skip() may return 0 before EOF
	static class FlushedInputStream extends FilterInputStream {
	    public FlushedInputStream(InputStream inputStream) {
	        super(inputStream);
	    }

	    /**
	     * Returns n unless EOF comes first. When the wrapped stream skips 0 bytes, one byte is
	     * read through this stream to tell a stall from EOF, and that byte counts as skipped.
	     */
	    @Override
	    public long skip(long n) throws IOException {
	        long totalBytesSkipped = 0L;
	        while (totalBytesSkipped < n) {
	            long bytesSkipped = in.skip(n - totalBytesSkipped);
	            if (bytesSkipped == 0L) {
	                  int by = read();
	                  if (by < 0) {
	                      break;  // we reached EOF
	                  } else {
	                      bytesSkipped = 1; // we read one byte
	                  }
	           }
	            totalBytesSkipped += bytesSkipped;
	        }
	        return totalBytesSkipped;
	    }
	}

	/**
	 * Each builder fills only the fields its layout has: video rows set only the title and image,
	 * and only top and news rows set headerView and newsItem.
	 */
	public static class ViewHolder {
		TextView titleText;
		ImageView imageView;
		TextView authorText;
		TextView dateText;
		TextView introText;
		ImageView lockImage;
		View headerView;
		View newsItem;
		
		
	}
	
	
	/**
	 * Holder for news_list_item_secon rows. headerView and newsItem are never assigned by the
	 * builders shown.
	 */
	public static class ViewHolder2 {
		TextView titleText;
		
		TextView authorText;
		TextView dateText;
		TextView introText;
		ImageView lockImage;
		View headerView;
		View newsItem;
		
		
	}

	/**
	 * Takes one URL string and yields a file Uri for the cached image, or null on failure.
	 * onPostExecute runs on the UI thread and updates the view only if the task still owns its
	 * tag.
	 */
	public static class ImageDownloaderTask extends AsyncTask<String, Void, Uri> {
	     
		/**
		 * Static and reset by every constructor from the adapter's static context. downloadBitmap
		 * relies on at least one task having been constructed first.
		 */
		private static File cacheDir;
	
		ImageView imageView;
	     
	    /**
	     * The placeholder is set at once, so a reused row does not keep showing its previous image
	     * while the download runs. The view's tag marks this task as the view's latest, so an
	     * earlier download for a reused row shows nothing. The constructor touches the view, so it
	     * has to run on the UI thread.
	     */
	    public ImageDownloaderTask(ImageView imageView){
	        this.imageView = imageView;
	        imageView.setTag(this);
	        
	        cacheDir = context.getCacheDir();
	        
		
	       
	        
	        imageView.setImageResource(R.drawable.vc_placeholder);
	      
			if(cacheDir.exists()==false)
	        	cacheDir.mkdirs();
	    }

	    @Override
	    protected Uri doInBackground(String... params) {
	        // Only the first parameter is used; execute must be called with at least one URL.
	        return downloadBitmap(params[0]);
	    }
	    
	    
	    /**
	     * The cache key is the URL's hashCode, so URLs with equal hashes share one file. An
	     * existing file is returned at once without checking its contents; failures return null.
	     */
	    static Uri downloadBitmap(String src) {
	    	      
	    	    FilterInputStream in = null;
	    	   
	    	    OutputStream out = null;

	     		InputStream inputStream = null;
	     		
	     	   
	     		Uri retUri = null;

	 		    	Bitmap bmp = null ;
	 			    
	 			                    
	 			    
	 		        // The initial capacity is only a starting size; the buffer grows as bytes are
	 		        // appended.
	 		        ByteArrayBuffer buffer = new ByteArrayBuffer(50);

	 		        // hashCode may be negative, giving file names with a leading minus sign.
	 		        String filename = String.valueOf(src.hashCode()); 	      
	 	 	          File image = new File(cacheDir, filename);
	 	 	         
	 	 	        retUri = Uri.fromFile(image);
       
	 	            if(!image.exists())
	 	   	        	 {
	 	            	//if image doesn't exists in cache directory 
	 	            	
			 		       String imgName = src ;
					    	
			 		       // Only spaces are percent-encoded; other characters reach URL
			 		       // unchanged.
			 		       imgName = imgName.replace(" ", "%20");
			 		     
			 		   	  URL imageUrl;
			 		 try
			 		 {
			 		   	imageUrl = new URL(imgName);

			 	   
			 		   	HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection(); 
			 		   
			 		   	connection.setDoInput(true); 
			 		   	connection.connect(); 
			 		   	inputStream= connection.getInputStream(); 
			 		   	
			 		   	in = new FlushedInputStream(inputStream);
	    		     int current = 0;
	    		    
	    		     // The body is read one byte at a time into the buffer until EOF.
	    		     while ((current = in.read()) !=-1) {
	    		    	 
	    		        
	    		        buffer.append((byte) current);
	    		       
	    		     }
	    		    
	    		
	    		     byte[] imageData = buffer.toByteArray();
	       		     
	    		     BitmapFactory.Options options = new BitmapFactory.Options();
	    		     // Sample size 1 decodes at full resolution; inPurgeable lets older Android
	    		     // releases free the pixel memory under pressure.
	    		     options.inSampleSize = 1;
	    		     options.inPurgeable = true;
		
	    		     // decodeByteArray returns null for data it cannot decode. The compress call
	    		     // below then throws NullPointerException, which the generic catch handles by
	    		     // deleting the file and returning null.
	    		     bmp = BitmapFactory.decodeByteArray(imageData, 0,
	    		        		     imageData.length,options);
	    		 
	    		     
	    		     out = new FileOutputStream(image);
	    		   
	    		     // Every cached file is re-encoded as JPEG at quality 100, whatever format the
	    		     // server sent.
	    		     if(!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out))
	    		    	 throw new IOException("could not store " + src);
	    		     
	    		     if(bmp != null)
	    		     {
	    		    	 bmp.recycle();
	    		    	 bmp = null;
	    		    	
	    		     }
	    		    
	 		        }
		 		 catch(MalformedURLException e)
		 		 {
		 			// This exception is thrown before the output file is opened, so nothing needs
		 			// deleting, and the null is returned after finally.
		 			retUri = null;
		 		 }
		 		 catch (Exception e)
	 		    {
	 		    	//if some error occurs then release bitmap memory if it is allocated
	 		    	
	 		    	buffer.clear();
	 		    	// A partly written cache file would be taken as the image on every later call.
	 		    	image.delete();
		        	if(bmp != null)
		    		{
				   	  bmp.recycle();
				   	  bmp = null;
				   	}
		        	
	 		    	
	 		    	// The finally block still closes the streams before this null is returned.
	 		    	return null;
	 		    }
			 	 finally
			 	 {
			 		try
			 		 {
			 		
			 		    	// The output is closed first, so the cached file is complete before
			 		    	// the task reports its Uri.
			 		    	if(out != null)
			 		    		out.close();
			 		    	
			 		    	if(inputStream != null)
			 		    		inputStream.close();
			 		    	
			 		    	if(in != null)
			 		    		in.close();
			 		
			 		   }
			 		   catch (IOException e)
			 		   {
			 			 
			 		   }
			 		buffer.clear();
			 		
		        	if(bmp != null)
		    		{
				   	  bmp.recycle();
				   	}
			 	 }		 		    
	     	   
	 	   }//end file not exists
	    
	    // When the file already existed, this is the Uri computed above, returned with no network
	    // access.
	    return retUri;

	    }
	    
	    @Override
	    protected void onPostExecute(Uri result) {
	        super.onPostExecute(result);
	       // A later task for the same view shows its own image instead.
	       if(imageView.getTag()!=this)
	    	   return;
	       // A failed download shows the placeholder. Both branches force the view VISIBLE, which
	       // undoes a GONE set earlier by getOtherView.
	       if(result==null){
	        	
	        	imageView.setImageResource(R.drawable.vc_placeholder);
	        	imageView.setVisibility(View.VISIBLE);
	        	
	        }
	       else
	       {
	    	
	    	imageView.setImageURI(result);
	         imageView.setVisibility(View.VISIBLE);
	         
	       }
	     
	       
	    }
	}

}
