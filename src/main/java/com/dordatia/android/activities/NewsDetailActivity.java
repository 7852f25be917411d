/*
 * Shows one news article: it reads the article's fields from the launching intent's extras, fills
 * the header views, and renders the body in a web view as an HTML page with shared CSS and an
 * optional lead image. For premium articles when the user is not logged in, only a short
 * plain-text preview is rendered. Tapping the premium image starts LoginActivity, and
 * onActivityResult reloads the full body kept in body2 once login succeeds. A background task
 * fetches the comment list for nodeId and writes the count onto the comments button. The share
 * button uses the inherited share dialog, and getShareUrl turns the "link" extra into an absolute
 * URL.
 */
package com.dordatia.android.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatia.android.CustomWebView;
import com.dordatia.android.LoginManager;
import com.dordatia.android.R;
import com.dordatia.android.ScrollViewExt;
import com.dordatia.android.ScrollViewListener;
import com.dordatia.android.Utils;
import com.dordatia.android.datamodels.Comment;
import com.dordatia.android.social.ShareActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends ShareActivity implements ScrollViewListener{
    
    private ScrollViewExt scroll;
    private CustomWebView bodyWebView;
    private TextView dateText;
    View bottomLayout, topLayout;
    ImageView share,premiumImage;
    Button commentsbtn;
    long nodeId,diffInDays;
    boolean isFirstTap,isLayoutVisible;
    /**
     * body is rewritten into the preview or the full HTML page, while body2 keeps the untouched
     * body from the extras so the full article can be rebuilt after login; imgUrl starts empty so
     * an article without an image gets no img tag.
     */
    String body,imgUrl ="",body2;
    private GestureDetector mGestureDetector;
    LoginManager loginManager;
    Utils utils;
    /**
     * Request code passed to startActivityForResult for LoginActivity; onActivityResult only
     * reacts when this code comes back.
     */
    int LOGIN_REQUEST =1;

    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details);
        utils = new Utils(NewsDetailActivity.this);
        share = (ImageView)findViewById(R.id.shareBtn);
        commentsbtn = (Button)findViewById(R.id.commentsBtn);
        findViewById(R.id.shareBut).setVisibility(View.INVISIBLE);
        topLayout = findViewById(R.id.topLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        isLayoutVisible = true;
        isFirstTap =true;
        initGestureDetection();
        Intent i = getIntent();
        Bundle b = i.getExtras();
        title = b.getString("title");
        String author = b.getString("author");
        String date = b.getString("date");
        body = b.getString("body");
        String titlebar = b.getString("titlebar");
        String summary = b.getString("summary");
        String timestamp = b.getString("timestamp");
        // nodeId stays 0 when the extra is absent, which stops the comments fetch further down.
        nodeId = b.getLong("nodeid");

        //Parsing the timestamp into difference
        if(timestamp !=null && !timestamp.equals("")){
            parseDate(timestamp);
        }
        
        //Extract the image url, if an image is present.
        try{
        // Everything in this try is best effort: a missing "img" extra or a marker that is not
        // found throws inside the block, the exception is swallowed, and imgUrl stays empty, so
        // the page is then built without an image.
        String imgTemp = b.getString("img");
        	boolean frmBlog = false;
        	try {
        		frmBlog = b.getBoolean("frmBlog",false);				
			} catch (Exception e) {
			}

        	System.out.println("Getting Img  :" + imgTemp);
        	if(frmBlog){
        		// Takes the text between src=" and the next quote, so `<img src="a.jpg" />` gives
        		// a.jpg.
        		int start = imgTemp.indexOf("src=\"") + 5;
        		int end = imgTemp.indexOf("\"", start);
        		imgUrl = imgTemp.substring(start, end);
        	}else{
        		// Non-blog items use src= when it is present and otherwise take the value of url=,
        		// with the same quote-to-quote slicing.
        		if (imgTemp.contains("src=")) {
                    int start = imgTemp.indexOf("src=\"") + 5;
                    int end = imgTemp.indexOf("\"", start);
                    imgUrl = imgTemp.substring(start, end);
                } else {
                    int start = imgTemp.indexOf("url=\"") + 5;
                    int end = imgTemp.indexOf("\"", start);
                    imgUrl = imgTemp.substring(start, end);
                }
        	}
        } catch (Exception e){ }

        shareUrl = b.getString("link");
        description = summary;
        loginManager = LoginManager.getInstance();
        Boolean isContactUs = b.getBoolean("isContactUs", false);
        int isPremium = b.getInt("isPremium", 0);
        
        TextView titlebarText = (TextView)findViewById(R.id.titlebar);
        titlebarText.setText(titlebar);
        utils.ChangeFontsBold(titlebarText);
        
        TextView titleText = (TextView)findViewById(R.id.titleText);
        titleText.setText(title);
        utils.ChangeFontsBold(titleText);
        
        TextView authorText = (TextView)findViewById(R.id.authorText);
        authorText.setText(author);
        utils.ChangeFontsNormal(authorText);
        
        dateText = (TextView)findViewById(R.id.dayDateText);
		if (date != null) {
			// The lazy pattern removes each tag on its own, so "<span>12 Mar</span>" becomes "12
			// Mar"; the (.|\n) alternative also matches tags that span line breaks.
			dateText.setText(date.replaceAll("<(.|\n)*?>", ""));
		}else{
			//Set to blank instead of null
			dateText.setText("");
		}

        utils.ChangeFontsBold(dateText);

        scroll = (ScrollViewExt) findViewById(R.id.scrollView);
        // Registers this activity so the scroll view calls onScrollChanged on it.
        scroll.setScrollViewListener(this);

        body2 = body;
        bodyWebView = (CustomWebView)findViewById(R.id.webView);
        bodyWebView.getSettings().setJavaScriptEnabled(true);
        bodyWebView.setWebChromeClient(new WebChromeClient());
        bodyWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        bodyWebView.setInitialScale(1);
        bodyWebView.getSettings().setJavaScriptEnabled(true);
        bodyWebView.getSettings().setLoadWithOverviewMode(true);
        bodyWebView.getSettings().setUseWideViewPort(true);
        
        System.out.println("In Details Activity :"+isPremium);
        // The preview strips all tags first, so 300 characters counts visible text only; a body of
        // 300 characters or fewer is shown whole as plain text, without the subscriber note.
        if(isPremium==1 && !loginManager.isLogedIn(this)){
            //Premium article without login: show only a short plain-text preview
            body = body.replaceAll("<(.|\n)*?>", "");
            if(body.length()>300){
                String bd = body.substring(0,300);
                body = "<p>"+bd+"...<p>" +
                		" To continue reading this article, you must be a Premium subscriber...</p>";
            }
            System.out.println("Body : "+body);
            premiumImage = (ImageView)findViewById(R.id.premiumImage);
            premiumImage.setVisibility(View.VISIBLE);
            premiumImage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewsDetailActivity. this,LoginActivity.class);
                    intent.putExtra("Activity", 1);
                    startActivityForResult(intent,LOGIN_REQUEST);
                }
            });
            
        }
        
        String img = "";
        if (imgUrl.length() > 0) {
            // Inlined image style keeps the lead image within the screen width and centred,
            // matching the img rule in the style block below.
            img = "<img src='" + imgUrl + "' style='max-width:100%;display:block;margin:auto'/>";
        }
        System.out.println("Image : "+img);
        String imgSyl = "<style>img{max-width:100%;display:block;margin:auto} p{font-size: 15px}.subheading{font-size: 17px} " +
        		"blurb_content{max-width:90%;display:block;margin:auto}</style>";
        String finalCss = "<head>" + NetworkUtil.CssStr + imgSyl +"</head>";
        body = "<html>" + finalCss + "<body>" + img + body + "</body></html>";

        // The base URL lets relative links and images in the article body resolve against the
        // site.
        bodyWebView.loadDataWithBaseURL("http://www.newsportal.example", body, "text/html; video/mpeg; charset=utf-8", "UTF-8", null);

        
        //Checking if this is contact US to disable any UI elements.
        System.out.println("News body : "+body);
        if(isContactUs){
            View introLay =  findViewById(R.id.introLay);
            introLay.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            // sharebut is an inherited view from ShareActivity, hidden on the contact page along
            // with the intro and date.
            sharebut.setVisibility(View.GONE);
        }

            // Comments are only counted for real nodes (nodeId above 0) and when a network is
            // available; otherwise the button keeps its layout text.
            if(nodeId >0 && utils.isNetworkAvailable()){
            new FetchCommentsAsync().execute();
            }
		
        commentsbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (utils.isNetworkAvailable()) {
					Intent intent = new Intent(NewsDetailActivity.this,
							CommentsActivity.class);
					intent.putExtra("nodeid", nodeId);
					startActivity(intent);
				} else {
					utils.showMessageDialog(NewsDetailActivity.this,
							"No internet connection available");
				}

			}
		});
        
        share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (utils.isNetworkAvailable()) {
					ShareDialog();
				}else{
					utils.showMessageDialog(NewsDetailActivity.this, "No internet connection available");
				}

			}
		});
        
        findViewById(R.id.drawerBut).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass: the login request code, result code 1 and a logged-in state.
        // The page is then rebuilt from body2 in the same way onCreate does it. premiumImage is
        // only looked up in the premium branch of onCreate, so this path relies on that branch
        // having run.
        if (requestCode == LOGIN_REQUEST && resultCode == 1 && loginManager.isLogedIn(this)) {
            premiumImage.setVisibility(View.GONE);
            String img = "";
            if (imgUrl.length() > 0) {
                img = "<img src='" + imgUrl + "' style='max-width:100%;display:block;margin:auto'/>";
            }
            System.out.println("Image : "+img);
            String imgSyl = "<style>img{max-width:100%;display:block;margin:auto} p{font-size: 15px}.subheading{font-size: 17px} blurb_content{max-width:90%;display:block;margin:auto}</style>";
            String finalCss = "<head>" + NetworkUtil.CssStr + imgSyl +"</head>";
            body = "<html>" + finalCss + "<body>" + img + body2 + "</body></html>";
            bodyWebView.loadDataWithBaseURL("http://www.newsportal.example", body, "text/html; video/mpeg; charset=utf-8",
                    "UTF-8", null);

        }
    }
    
    /**
     * Turns the timestamp into a relative label in the elapsed-time view. Strings longer than 19
     * characters are parsed with seconds, so "03/15/2014 10:05:30 AM" (22 chars) uses the seconds
     * pattern and "03/15/2014 10:05 AM" (19 chars) the minutes one. Times are read in a fixed
     * GMT+5:30 zone.
     */
    void parseDate(String timestamp){
        DateFormat formatter;
        if (timestamp.length() > 19)
            formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        else
            formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        
        String elapsedTime = "";
        try {
            Date date1 = formatter.parse(timestamp);
            long diff = System.currentTimeMillis() - date1.getTime();
            formatter.format(new Date(diff));
            // Whole days since the timestamp are also kept in the diffInDays field. Thirty days or
            // more is shown in 30-day months, so 45 days gives "1 months ago". One to 29 days
            // shows days, and under a day it falls back to hours and then minutes.
            diffInDays = (diff / (24 * 60 * 60 * 1000));

            if (diffInDays >= 30L)
                elapsedTime = (diffInDays / 30) + " months ago";
            else if (diffInDays >= 1L)
                elapsedTime = diffInDays + " days ago";
            else {
                int diffInHrs = (int) diff / (60 * 60 * 1000);
                if (diffInHrs >= 1)
                    elapsedTime = diffInHrs + " hours ago";
                else
                    elapsedTime = diff / (60 * 1000) + " mins ago";
            }
        } catch (ParseException e) {
            // When parsing fails the label stays empty, and the view below is still set, to blank.
            e.printStackTrace();
        }
        
        TextView elapsedTimeText = (TextView)findViewById(R.id.elpasedTimeText);
        elapsedTimeText.setText(elapsedTime);
        utils.ChangeFontsNormal(elapsedTimeText);
        
    }
    
    public void initGestureDetection() {
        mGestureDetector = new GestureDetector(new GestureListener());
    }
    
    /**
     * onScroll and onFling only defer to the base listener. onDown returns true to report the down
     * event as handled.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        
    }
    
    /**
     * Builds the absolute URL from the anchor markup in the "link" extra: for `<a
     * href="/node/12">` the text between href=" and the next quote, /node/12, is appended to the
     * site root. A null link yields the bare site root.
     */
    protected String getShareUrl(){
        String retUrl = "http://www.newsportal.example";
        if (shareUrl != null) {
            int start = shareUrl.indexOf("href=\"") + 6;
            int end = shareUrl.indexOf("\"", start);
            retUrl += shareUrl.substring(start, end);
        }
        return retUrl;
    }
    
    //Async task to fetch comments.
    class FetchCommentsAsync extends AsyncTask<Void, Void, Object> {

        public static final String COMMENTS_URL_PREFIX = "http://newsportal.example/ipadxml/node/";
        public static final String COMMENTS_URL_SUFFIX = "/comments.json";
        private ArrayList<Comment> comments = new ArrayList<Comment>();

        public FetchCommentsAsync() {
        }

        @Override
        protected Object doInBackground(Void... params) {
            HttpClient client = new DefaultHttpClient();
            // The request URL is prefix + nodeId + suffix, so node 42 is fetched from
            // .../node/42/comments.json.
            HttpGet request = new HttpGet(COMMENTS_URL_PREFIX + nodeId + COMMENTS_URL_SUFFIX);
            
            ResponseHandler<String> respHandler = new BasicResponseHandler();
            String resp;
            try {
                resp = client.execute(request, respHandler);
                if (resp != null) {
                    JSONArray jsonArray = new JSONArray(resp);
                    // The response must be a JSON array; each element is turned into a Comment by
                    // Comment.fromJSON, in response order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jso = jsonArray.getJSONObject(i);
                        Comment comment = Comment.fromJSON(jso);
                        comments.add(comment);
                    }
                    return comments;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on every failure path, so the client's connections are
                // always released.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A failed fetch leaves the button as it is instead of showing no comments.
            if (result != null)
                commentsbtn.setText(comments.size() + "");
        }
    }
}
