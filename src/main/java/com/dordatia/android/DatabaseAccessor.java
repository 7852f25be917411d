/*
 * Reads and writes the app's local SQLite feed database, usually through the instance kept by
 * getInstance. Each insert method walks a parsed feed list and skips any item whose id isPresent
 * already finds in that type's table. For news and interviews, sector and channel names are turned
 * into category ids by getCatID, so the categories rows must exist first. The get methods read
 * rows by column position into generic node objects inside a FeedsList, so each table's column
 * order must match the indexes used. getTopNews joins top stories, a header node and other
 * headlines into one list.
 */
package com.dordatia.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;

import com.dordatia.android.datamodels.BlogList;
import com.dordatia.android.datamodels.ColumnList;
import com.dordatia.android.datamodels.ContacUsList;
import com.dordatia.android.datamodels.FeedsList;
import com.dordatia.android.datamodels.InterviewList;
import com.dordatia.android.datamodels.VideoList;
import com.dordatia.android.datamodels.blog;
import com.dordatia.android.datamodels.column;
import com.dordatia.android.datamodels.contactNode;
import com.dordatia.android.datamodels.interview;
import com.dordatia.android.datamodels.node;
import com.dordatia.android.datamodels.video;

import java.util.ArrayList;
import java.util.Arrays;

public class DatabaseAccessor {
	/**
	 * Set by the first getInstance call and returned by every later one.
	 */
	public static DatabaseAccessor dBhandler = null;
	private final String dbpath = "/data/data/com.dordatia.android/";
	private SQLiteDatabase db;

	/**
	 * Opens an existing file read-write without the create flag, so if the file is absent at
	 * dbpath the call throws instead of making an empty database.
	 */
	public DatabaseAccessor() {
		db = SQLiteDatabase.openDatabase(dbpath + "dordatia.sqlite", null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Chooses the table that isPresent checks. TopNews and event have no case of their own and
	 * fall through to the news table.
	 */
	public static enum FeedType {
		TopNews, news, column, blog, video, contact, event, interview
	};

	public static DatabaseAccessor getInstance() {
		if (dBhandler == null) {
			dBhandler = new DatabaseAccessor();
		}
		return dBhandler;
	}

	public void insertNewsFeeds(FeedsList root) {

		ArrayList<node> list = root.getNodes();
		for (node it : list) {
			ContentValues cv = new ContentValues();

			// Items whose id is already stored are skipped, so importing the same feed twice adds
			// no rows.
			if (!isPresent(it.nodeid, FeedType.news)) {
				cv.put("news_id", it.nodeid);
				cv.put("news_title", it.title);
				cv.put("news_link", it.link);
				cv.put("news_date", it.date);
				cv.put("news_author", it.author);
				cv.put("news_image", it.newsimage);
				cv.put("news_body", it.body);
				cv.put("news_topnews", it.topnews);
				cv.put("news_type", it.newstype);
				// Sector and channel are stored as category ids. A name with no categories row is
				// stored as 0.
				cv.put("news_sector", getCatID(it.sector));
				cv.put("news_channel", getCatID(it.channel));
				cv.put("news_tags", it.tags);
				cv.put("news_premiumstatus", it.premiumstatus);
				cv.put("news_announcement", it.announcement);
				cv.put("news_summary", it.summary);
				cv.put("news_timestamp", it.timestamp);
				
				db.insert("news", null, cv);
			}
		}

	}

	/**
	 * Builds a SELECT on the id column of the table for the given type and returns true when at
	 * least one row matches. Because id is an int, the concatenated text is always a number.
	 */
	Boolean isPresent(int id, FeedType type) {
		String selectquery;
		switch (type) {
		case news:
			selectquery = "SELECT news_title FROM news WHERE news_id = " + id;
			break;
		case column:
			selectquery = "SELECT column_title FROM columns WHERE column_id = "
					+ id;
			break;
		case blog:
			selectquery = "SELECT blog_title FROM blogs WHERE blog_id = " + id;
			break;
		case video:
			selectquery = "SELECT video_title FROM videos WHERE video_id = "
					+ id;
			break;
		case contact:
			selectquery = "SELECT contact_title FROM contact_us WHERE contact_id = "
					+ id;
			break;
		case interview:
			selectquery = "SELECT interviews_title FROM interviews WHERE interviews_id = "
					+ id;
			break;
		default:
			selectquery = "SELECT news_title FROM news WHERE news_id = " + id;
			break;
		}
		// The row count is read before the cursor is closed; the cursor is not used after close.
		Cursor c = db.rawQuery(selectquery, null);
		int count = c.getCount();
		c.close();
		if (count > 0)
			return true;
		else
			return false;
	}

	public void insertColumnsFeeds(ColumnList root) {
		ArrayList<column> list = root.getColumnsList();

		for (column it : list) {

			if (!isPresent(it.nodeid, FeedType.column)) {
				ContentValues cv = new ContentValues();
				cv.put("column_id", it.nodeid);
				cv.put("column_title", it.title);
				cv.put("column_link", it.link);
				cv.put("column_date", it.date);
				cv.put("column_columnist", it.columnist);
				cv.put("column_article", it.article);
				cv.put("column_tags", it.tags);
				// Unlike news and interviews, the channel is stored as given, without getCatID.
				cv.put("column_channel", it.channel);
				cv.put("column_image", it.newsimage);
				cv.put("column_summary", it.summary);
				cv.put("column_timestamp", it.timestamp);

				db.insert("columns", null, cv);
			}
		}
	}

	public void insertBlogFeeds(BlogList root) {
		ArrayList<blog> list = root.getBlogs();

		for (blog it : list) {
			if (!isPresent(it.nodeid, FeedType.blog)) {
				ContentValues cv = new ContentValues();
				cv.put("blog_id", it.nodeid);
				cv.put("blog_title", it.title);
				cv.put("blog_link", it.link);
				cv.put("blog_date", it.date);
				cv.put("blog_author", it.blogauthor);
				cv.put("blog_body", it.body);
				cv.put("blog_tags", it.tags);
				cv.put("blog_category", it.blogcategory);
				cv.put("blog_image", it.newsimage);
				cv.put("blog_summary", it.summary);
				cv.put("blog_timestamp", it.timestamp);

				db.insert("blogs", null, cv);
			}
		}

	}

	public void insertInterviewsFeeds(InterviewList root) {
		ArrayList<interview> list = root.getInterviews();
		for (interview it : list) {

			if (!isPresent(it.nodeid, FeedType.interview)) {
				ContentValues cv = new ContentValues();
				cv.put("interviews_id", it.nodeid);
				cv.put("interviews_title", it.title);
				cv.put("interviews_link", it.link);
				cv.put("interviews_date", it.date);
				cv.put("interviews_author", it.author);
				cv.put("interviews_image", it.newsimage);
				cv.put("interviews_body", it.body);
				cv.put("interviews_topnews", it.topnews);
				cv.put("interviews_sector", getCatID(it.sector));
				cv.put("interviews_channel", getCatID(it.channel));
				cv.put("interviews_tags", it.tags);
				cv.put("interviews_premiumstatus", it.premiumstatus);
				cv.put("interviews_announcement", it.announcement);
				cv.put("interviews_summary", it.summary);
				cv.put("interviews_timestamp", it.timestamp);
				cv.put("interviews_type", it.newstype);

				db.insert("interviews", null, cv);
			}
		}

	}

	public void insertContactFeeds(ContacUsList root) {
		ArrayList<contactNode> list = root.getNodes();
		for (contactNode it : list) {
			if (!isPresent(it.nodeid, FeedType.contact)) {
				ContentValues cv = new ContentValues();
				cv.put("contact_id", it.nodeid);
				cv.put("contact_title", it.title);
				cv.put("contact_link", it.link);
				cv.put("contact_body", it.body);
				cv.put("contact_timestamp", it.timestamp);

				db.insert("contact_us", null, cv);
			}
		}

	}

	public void insertVideoFeeds(VideoList root) {
		ArrayList<video> list = root.getVideoList();
		for (video it : list) {
			if (!isPresent(it.nodeid, FeedType.video)) {
				ContentValues cv = new ContentValues();
				cv.put("video_id", it.nodeid);
				cv.put("video_title", it.title);
				cv.put("video_link", it.link);
				cv.put("video_date", it.date);
				cv.put("video_body", it.body);
				cv.put("video_newvideo", it.newvideo);
				cv.put("video_category", it.getVideocategory());
				cv.put("video_image", it.newsimage);
				cv.put("video_timestamp", it.timestamp);

				db.insert("videos", null, cv);
			}
		}

	}

	/**
	 * Returns rows whose sector or channel equals catID, highest id first. The reads assume this
	 * column order: 0 id, 1 title, 2 link, 3 date, 4 author, 5 image, 6 body, 12 premium status,
	 * 14 summary, 15 timestamp.
	 */
	public FeedsList getNewsFeeds(int catID) {
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item;
		String query = "SELECT * FROM news WHERE news_sector = " + catID
				+ " OR news_channel =" + catID + " ORDER BY news_id DESC";
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.author = crs.getString(4);
				item.body = crs.getString(6);
				// The stored summary is parsed as HTML and kept as plain text, so tags are
				// dropped.
				item.summary = Html.fromHtml(crs.getString(14)).toString();
				item.premiumstatus = crs.getInt(12);
				item.newsimage = crs.getString(5);
				item.timestamp = crs.getString(15);

				nodes.add(item);

			} while (crs.moveToNext());
		}
		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * Builds up to 10 top-news rows, then one node with isHeader set, then up to 30 other
	 * headlines. For example, 3 top rows and 30 others give 34 nodes, with the header at index 3.
	 */
	public FeedsList getTopNews() {
		System.out.println("Getting top news...");
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item, headernode;
		String query = "SELECT * FROM news WHERE news_topnews = 1 ORDER BY news_id DESC LIMIT 10";
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.author = crs.getString(4);
				item.body = crs.getString(6);
				item.summary = Html.fromHtml(crs.getString(14)).toString();
				item.premiumstatus = crs.getInt(12);
				item.newsimage = crs.getString(5);
				item.topnews = 1;
				item.timestamp = crs.getString(15);
				nodes.add(item);

			} while (crs.moveToNext());
		}
		crs.close();
		root.nodes = nodes;
		headernode = new node();
		headernode.isHeader = true;
		root.nodes.add(headernode);
		// Passing false selects the 30-row limit.
		root.nodes.addAll(getOtherHeadlines(false).nodes);
		return root;
	}

	/**
	 * isLimited selects 4 or 30 non-top rows. A null Boolean throws when unboxed.
	 */
	public FeedsList getOtherHeadlines(Boolean isLimited) {
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item;

		String query;

		// Both this query and getTopNews compare news_topnews with a number. A row where it is
		// NULL matches neither, so it is left out of both lists.
		if (isLimited)
			query = "SELECT * FROM news WHERE news_topnews = 0 ORDER BY news_id DESC LIMIT 4";
		else
			query = "SELECT * FROM news WHERE news_topnews = 0 ORDER BY news_id DESC LIMIT 30";

		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.author = crs.getString(4);
				item.body = crs.getString(6);
				item.summary = Html.fromHtml(crs.getString(14)).toString();
				item.premiumstatus = crs.getInt(12);
				item.newsimage = crs.getString(5);
				item.timestamp = crs.getString(15);
				item.topnews = 0;

				nodes.add(item);

			} while (crs.moveToNext());

		}
		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * Returns the news whose title holds the word, newest id first. The word is bound as a
	 * parameter.
	 */
	public FeedsList searchNews(String word) {
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		node item;
		// The word is wrapped in % wildcards. For example, "bank" matches "Banking deal", since
		// SQLite LIKE ignores ASCII case. A % or _ inside the word also acts as a wildcard.
		Cursor crs = db.rawQuery(
				"SELECT * FROM news WHERE news_title LIKE ? ORDER BY news_id DESC",
				new String[] { "%" + word + "%" });

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.author = crs.getString(4);
				item.body = crs.getString(6);
				item.summary = Html.fromHtml(crs.getString(14)).toString();
				item.premiumstatus = crs.getInt(12);
				item.newsimage = crs.getString(5);
				item.timestamp = crs.getString(15);

				nodes.add(item);
			} while (crs.moveToNext());
		}
		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * All columns rows, highest id first. The positions differ from news: 4 columnist goes into
	 * author, 5 article into body, 8 image, 9 summary, 10 timestamp.
	 */
	public FeedsList getColumns() {
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item;
		String query = "SELECT * FROM columns ORDER BY column_id DESC";
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.author = crs.getString(4);
				item.body = crs.getString(5);
				item.summary = Html.fromHtml(crs.getString(9)).toString();
				item.newsimage = crs.getString(8);
				item.timestamp = crs.getString(10);

				nodes.add(item);

			} while (crs.moveToNext());
		}
		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * Interview rows share the news positions up to 6. Premium status is at 11, summary at 13 and
	 * timestamp at 14.
	 */
	public FeedsList getInterviews() {
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item;
		String query = "SELECT * FROM interviews ORDER BY interviews_id DESC";
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.author = crs.getString(4);
				item.body = crs.getString(6);
				item.summary = Html.fromHtml(crs.getString(13)).toString();

				item.newsimage = crs.getString(5);
				item.timestamp = crs.getString(14);
				item.premiumstatus = crs.getInt(11);
				nodes.add(item);

			} while (crs.moveToNext());
		}
		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * Runs the caller's complete SQL as given. Its result must put blog columns at positions 0 to
	 * 5 and 8 to 10, or wrong values land in the node fields.
	 */
	public FeedsList getBlogs(String query) {
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item;
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.author = crs.getString(4);
				item.body = crs.getString(5);
				item.newsimage = crs.getString(8);
				item.summary = Html.fromHtml(crs.getString(9)).toString();
				item.timestamp = crs.getString(10);

				nodes.add(item);

			} while (crs.moveToNext());
		}
		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * For videos, column 4 fills body, 5 fills node.video, 7 the image and 8 the timestamp. Author
	 * and summary stay unset.
	 */
	public FeedsList getVideos() {

		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item;
		String query = "SELECT * FROM videos ORDER BY video_id DESC";
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();
				item.nodeid = crs.getInt(0);
				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.date = crs.getString(3);
				item.body = crs.getString(4);
				item.video = crs.getString(5);
				item.newsimage = crs.getString(7);
				item.timestamp = crs.getString(8);

				nodes.add(item);
			} while (crs.moveToNext());

		}

		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * The nodeid column is not read, so every contact node keeps the default id.
	 */
	public FeedsList getContactUs() {
		FeedsList root = new FeedsList();
		ArrayList<node> nodes = new ArrayList<node>();
		Cursor crs;
		node item;
		String query = "SELECT * FROM contact_us ORDER BY contact_id DESC";
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			do {
				item = new node();

				item.title = crs.getString(1);
				item.link = crs.getString(2);
				item.body = crs.getString(3);
				item.timestamp = crs.getString(4);

				nodes.add(item);
			} while (crs.moveToNext());

		}

		crs.close();
		root.nodes = nodes;
		return root;
	}

	/**
	 * Returns cat_id from the first row with this exact name, or 0 when there is none.
	 */
	public int getCatID(String key) {
		int catID = 0;
		Cursor crs;
		// bound as a parameter; a null name is matched as the text "null"
		String query = "SELECT cat_id FROM categories WHERE cat_name = ?";
		crs = db.rawQuery(query, new String[] { String.valueOf(key) });

		if (crs.moveToFirst()) {
			catID = crs.getInt(0);
		}
		crs.close();

		return catID;
	}

	/**
	 * Runs the caller's query and returns the first column of the first row as an int, or 0 when
	 * no row comes back.
	 */
	public int getNodeID(String query) {
		int nodeID = 0;
		Cursor crs;
		crs = db.rawQuery(query, null);

		if (crs.moveToFirst()) {
			nodeID = crs.getInt(0);
		}
		crs.close();

		return nodeID;
	}

	/**
	 * Four nested levels: an outer group, its sections, and lists of string pairs. Groups with a
	 * single entry, such as "Columns", hold one pair whose second string is empty.
	 */
	static final String[][][][] listdesc = {
			{ { { "Top Stories", "" } } },
			{ { { "Deals", "M & A" } }, { { "Deals", "Private Equity" } },
					{ { "Deals", "Venture Capital" } },
					{ { "Deals", "Public Equity" } }, },
			{
					{ { "Sectors", "Consumer" }, { "FMCG", "Sectors" },
							{ "Education", "Sectors" },
							{ "Food & Agri", "Sectors" },
							{ "Retail", "Sectors" }, },
					{ { "Sectors", "Infrastructure" }, { "Power", "" },
							{ "Transportation", "" }, { "Construction", "" },
							{ "Urban Infra", "" }, { "Cleantech", "" },
							{ "Real Estate", "" } },
					{ { "Sectors", "Healthcare" }, { "Pharmaceuticals", "" },
							{ "Healthcare Services", "" },
							{ "Medical Devices", "" } },
					{ { "Sectors", "Manufacturing" }, { "Engineering", "" },
							{ "Commodities", "" }, { "Textiles", "" } },
					{ { "Sectors", "TMT" }, { "Telecom", "" },
							{ "Media & Entertainment", "" },
							{ "Technology", "" } },
					{ { "Sectors", "Finance" }, { "Banking", "" },
							{ "Microfinance", "" },
							{ "Alternative Investment", "" },
							{ "Economy", "" } } },
			{ { { "Columns", "" } } }, { { { "Interviews", "" } } },
			{ { { "Blogs", "" } } }, { { { "VCCTV", "" } } }, };

	/**
	 * Adds one categories row with its parent id and level. Unlike the feed inserts, there is no
	 * check for an existing name, so repeated calls add duplicate rows.
	 */
	public void insert(String name, int pid, int level) {

		ContentValues cv = new ContentValues();
		cv.put("cat_name", name);
		cv.put("cat_parent_id", pid);
		cv.put("cat_level", level);
		db.insert("categories", null, cv);
	}

	/**
	 * Collects the first column of each row from the caller's query. A null or empty value becomes
	 * "Other". The array is sized to the row count and sorted. For example, "Tech", null and
	 * "Finance" give Finance, Other, Tech. Duplicate values are kept.
	 */
	public CharSequence[] getBlogSortParams(String query) {

		Cursor crs = db.rawQuery(query, null);
		CharSequence[] vals = new CharSequence[crs.getCount()];
		if (crs.moveToFirst()) {
			int i = 0;
			do {

				String s = crs.getString(0);

				if (s == null || s.equals(""))
					vals[i] = "Other";
				else
					vals[i] = s;

				i++;
			} while (crs.moveToNext());

		}
		crs.close();
		Arrays.sort(vals);
		return vals;

	}
}
