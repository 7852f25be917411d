/*
 * Opens articles and the other reading screens, and checks what they show and what they send.
 * Tests reach a screen either by tapping from the main screen after AppHost.startApp(), or by
 * building the activity directly with the extras it reads. The static helpers find rows by the
 * node each list position holds, wait until it appears, and tap it with performItemClick. text(),
 * web() and message() read back labels, web view data and the latest alert. article() also keeps
 * the tapped node in opened, for tests that compare against its raw fields.
 */
package com.dordatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordatia.android.activities.AddCommentActivity;
import com.dordatia.android.activities.BlogsActivity;
import com.dordatia.android.activities.ColumnsActivity;
import com.dordatia.android.activities.CommentsActivity;
import com.dordatia.android.activities.DetailViewActivity;
import com.dordatia.android.activities.FinishActivity;
import com.dordatia.android.activities.LoginActivity;
import com.dordatia.android.activities.MainActivity;
import com.dordatia.android.activities.NewsDetailActivity;
import com.dordatia.android.activities.VideoDetailActivity;
import com.dordatia.android.activities.VideosActivity;
import com.dordatia.android.datamodels.node;

import java.util.Map;

import newssite.NewsSiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reading: article, comments, share, videos, blogs, columns, finish and detail view. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	static final String T101 = "Private equity fund backs packaged foods maker";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The node behind the row that article() tapped. It holds the stored body before the screen
	 * formats it.
	 */
	node opened;

	@Before
	public void setUp() {
		AppHost.install();
	}

	@Test
	public void articleShowsItsPartsAndCommentCount() {
		NewsDetailActivity a = article(T101);
		assertEquals(T101, text(a, R.id.titleText));
		assertEquals("Asha Rao", text(a, R.id.authorText));
		assertEquals("Mon, 03 Mar 2025", text(a, R.id.dayDateText));
		// Only the form is checked, since the number of months depends on when the test runs.
		assertTrue(text(a, R.id.elpasedTimeText).matches("\\d+ months ago"));
		String data = web(a, R.id.webView);
		assertTrue(data.contains("<img src='http://www.newsportal.example/files/image.png'"));
		assertTrue(data.contains("<p>The company plans to use the money to add two plants"));
		// The comment count is filled in later, so it is polled.
		AppHost.waitFor("comment count", () -> text(a, R.id.commentsBtn).equals("2"));
	}

	@Test
	public void premiumArticleSignedOutShowsPreviewAndAsksSignIn() {
		NewsDetailActivity a = article("Utility buys solar developer in all-stock deal");
		// Strips every tag, so "<p>ab</p>" becomes "ab". The signed-out preview is the first 300
		// characters of that text plus "...", and nothing after character 300 is shown.
		String plain = opened.body.replaceAll("<[^>]*>", "");
		String data = web(a, R.id.webView);
		assertTrue(data.contains("<p>" + plain.substring(0, 300) + "...<p>"));
		assertTrue(!data.contains(plain.substring(300)) && data.contains("Premium subscriber"));
		View premium = a.findViewById(R.id.premiumImage);
		assertEquals(View.VISIBLE, premium.getVisibility());
		premium.performClick();
		// Tapping premium starts the login screen for a result, with request code 1.
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);
	}

	@Test
	public void commentsListAndPost() {
		NewsDetailActivity a = article(T101);
		a.findViewById(R.id.commentsBtn).performClick();
		CommentsActivity c = AppHost.follow(CommentsActivity.class);
		ListView list = (ListView) c.findViewById(android.R.id.list);
		// The adapter is set after the comments load, so both the adapter and the row count are
		// awaited.
		AppHost.waitFor("comments", () -> list.getAdapter() != null && list.getCount() == 2);
		View row = rowView(list, 1);
		assertEquals("Priya", text(row, R.id.nameTxt));
		assertEquals("Which plants will be expanded first?", text(row, R.id.descTxt));
		c.findViewById(R.id.addBtn).performClick();
		AddCommentActivity add = AppHost.follow(AddCommentActivity.class);
		((EditText) add.findViewById(R.id.nameTxt)).setText("Meera");
		((EditText) add.findViewById(R.id.descTxt)).setText("Two plants is a start.");
		add.findViewById(R.id.addBtn).performClick();
		// The reply alert comes after the post is answered. message() returns "" until then, so
		// the check can poll.
		AppHost.waitFor("review message", () -> message().contains("queued for review"));
		// posted() gives the form the server received at that path, keyed by field name.
		Map<String, String> form = NewsSiteServer.posted("/ipadxml/comment.json");
		assertEquals("Meera", form.get("name"));
		assertEquals("Two plants is a start.", form.get("comment_body[und][0][value]"));
		assertEquals("101", form.get("nid"));
	}

	@Test
	public void noCommentsOffersPostAndEmptyCommentIsRefused() {
		NewsDetailActivity a = article("Seed round for campus learning app");
		a.findViewById(R.id.commentsBtn).performClick();
		AppHost.follow(CommentsActivity.class);
		AppHost.waitFor("no comments", () -> message().equals("No Comments found."));
		// The negative button of the no-comments alert is the one that offers posting.
		View post = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Post Comment", ((TextView) post).getText().toString());
		post.performClick();
		AddCommentActivity add = AppHost.follow(AddCommentActivity.class);
		((EditText) add.findViewById(R.id.descTxt)).setText("  ");
		add.findViewById(R.id.addBtn).performClick();
		assertEquals("Enter Comments.", message());
		// A null from posted() means no form reached that path, so the whitespace-only comment was
		// refused before sending.
		assertNull(NewsSiteServer.posted("/ipadxml/comment.json"));
	}

	@Test
	public void shareArticleHandsChooserTitleAndLink() {
		article(T101).findViewById(R.id.shareBtn).performClick();
		String text = sent().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(T101));
		// The shared text begins with the title and ends with the article's link.
		assertTrue(text.endsWith("http://www.newsportal.example/2025/03/03/private-equity-fund-backs-packaged-foods-maker"));
	}

	@Test
	public void videosListOpensLinkAndDetailPlaysAndShares() {
		// Started first so the loader has run before VideosActivity is built directly.
		AppHost.startApp();
		VideosActivity v = Robolectric.buildActivity(VideosActivity.class, new Intent(app, VideosActivity.class)).setup().get();
		ListView list = (ListView) v.findViewById(R.id.listView);
		click(list, "Deal talk: the week in private equity");
		// The count is read after click() has waited for the row, so the list has loaded.
		assertEquals(4, list.getCount());
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.youtube.com/v/Xk3pQ9vLm2A", view.getDataString());

		String url = "http://www.youtube.com/v/Tr7bN1wZc4E", link = "http://www.newsportal.example/vcctv/dairy";
		// These are the extras the detail screen reads; nodeid must be a long.
		Intent in = new Intent(app, VideoDetailActivity.class).putExtra("title", "Founder stories")
				.putExtra("link", link).putExtra("nodeid", 502L).putExtra("videourl", url);
		VideoDetailActivity d = Robolectric.buildActivity(VideoDetailActivity.class, in).setup().get();
		assertEquals(url, shadowOf((WebView) d.findViewById(R.id.bodyWebView)).getLastLoadedUrl());
		// Called directly rather than through a button; sent() reads the chooser it starts.
		d.ShareDialog();
		String text = sent().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Founder stories") && text.endsWith(link));
	}

	@Test
	public void blogsSortReadRefreshAndExit() {
		MainActivity main = AppHost.startApp();
		AbsListView drawer = (AbsListView) main.findViewById(R.id.expandableListView);
		// Taps drawer flat position 5, using its on-screen row or a freshly built one.
		drawer.performItemClick(rowView(drawer, 5), 5, drawer.getItemIdAtPosition(5));
		BlogsActivity b = AppHost.follow(BlogsActivity.class);
		ListView list = (ListView) b.findViewById(R.id.listView);
		row(list, "A week without meetings");
		assertEquals(5, list.getCount());

		pick(b, R.id.sortAuthorTxt, "Karan Malhotra", 0);
		// Filtering is asynchronous, so both the row count and the expected blog are awaited.
		AppHost.waitFor("author's blogs", () -> list.getCount() == 3 && find(list, "Exits are the real test") > 0);
		View intro = b.findViewById(R.id.authorIntroLay);
		assertEquals(View.VISIBLE, intro.getVisibility());
		assertEquals("Karan Malhotra", text(intro, R.id.titleText));

		pick(b, R.id.sortCatTxt, "Other", 1);
		AppHost.waitFor("uncategorised blog", () -> list.getCount() == 2 && find(list, "A week without meetings") == 1);
		assertEquals("Other", text(b, R.id.catNameText));
		click(list, "A week without meetings");
		NewsDetailActivity a = AppHost.follow(NewsDetailActivity.class);
		assertEquals("Blogs", text(a, R.id.titlebar));
		assertTrue(web(a, R.id.webView).contains("<img src='http://www.newsportal.example/files/image.png'"));

		NewsSiteServer.setData("blogs.xml", "<nodes><node><nodeid>405</nodeid><title>Fresh blog</title><link>x</link>"
				+ "<blogauthor>A</blogauthor><body>b</body><summary>s</summary></node></nodes>");
		pull(list);
		// After the pull, the list holds six rows with the new blog at position 1.
		AppHost.waitFor("refreshed blogs", () -> list.getCount() == 6 && find(list, "Fresh blog") == 1);
		// An author with no picture still gets the intro, filled with the name.
		pick(b, R.id.sortAuthorTxt, "A", 0);
		AppHost.waitFor("author without picture", () -> list.getCount() == 2 && find(list, "Fresh blog") == 1);
		assertEquals("A", text(intro, R.id.titleText));

		b.onBackPressed();
		assertEquals("Do you want to exit?", message());
		// The positive answer to the exit alert finishes the blogs screen with RESULT_OK.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// Robolectric does not pass results between activities, so the result is handed to the
		// main screen here, which must finish too.
		shadowOf(main).receiveResult(b.getIntent(), Activity.RESULT_OK, shadowOf(b).getResultIntent());
		assertTrue(main.isFinishing());
	}

	@Test
	public void columnsListAndOpenOne() {
		AppHost.startApp();
		ColumnsActivity c = Robolectric.buildActivity(ColumnsActivity.class, new Intent(app, ColumnsActivity.class)).setup().get();
		ListView list = (ListView) c.findViewById(R.id.listView);
		click(list, "Why mid-market buyouts are back");
		assertEquals(3, list.getCount());
		// The row's node carries its image address in newsimage.
		String picture = ((node) list.getItemAtPosition(row(list, "Why mid-market buyouts are back"))).newsimage;
		assertTrue(picture, picture != null && picture.contains("/files/image.png"));
		NewsDetailActivity a = AppHost.follow(NewsDetailActivity.class);
		assertEquals("Columns", text(a, R.id.titlebar));
		assertEquals("Sunil Mehta", text(a, R.id.authorText));
		assertTrue(web(a, R.id.webView).contains("Valuations have cooled"));
	}

	@Test
	public void finishClosesAndDetailViewShowsUrl() {
		// FinishActivity finishes during create.
		assertTrue(Robolectric.buildActivity(FinishActivity.class, new Intent(app, FinishActivity.class)).create().get().isFinishing());
		String url = "http://www.news-portal.example/events/summit";
		DetailViewActivity d = Robolectric.buildActivity(DetailViewActivity.class,
				new Intent(app, DetailViewActivity.class).putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf((WebView) d.findViewById(R.id.webdetail)).getLastLoadedUrl());
	}

	/** From the app's start, opens the Top Stories row with that title. */
	NewsDetailActivity article(String title) {
		// Each call starts the app anew, so a test opens only one article this way.
		ListView list = (ListView) AppHost.startApp().findViewById(R.id.listView);
		opened = (node) list.getItemAtPosition(row(list, title));
		click(list, title);
		return AppHost.follow(NewsDetailActivity.class);
	}

	/** Opens a sort dialog and picks the item, checking its name. */
	static void pick(Activity a, int sortId, String name, int index) {
		a.findViewById(sortId).performClick();
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The label is checked before the click, so a wrong index fails with the names shown.
		assertEquals(name, d.getItems()[index].toString());
		d.clickOnItem(index);
	}

	/** Pulls the list down from its top past the threshold and lets go, as a finger would. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Pixel y values that share one timestamp: down near the top, two moves down to 400 px,
		// then release there. Each event is recycled after dispatch.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 150 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } };
		for (int[] m : moves) {
			MotionEvent e = MotionEvent.obtain(t, t, m[0], 40, m[1], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * Returns the first position holding a node with exactly that title, or -1. Headers and other
	 * items that are not nodes are skipped.
	 */
	static int find(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof node && title.equals(((node) list.getItemAtPosition(i)).title))
				return i;
		return -1;
	}

	static int row(ListView list, String title) {
		// Polls until the title shows up, then looks it up again for its position.
		AppHost.waitFor(title, () -> find(list, title) >= 0);
		return find(list, title);
	}

	static void click(ListView list, String title) {
		int p = row(list, title);
		list.performItemClick(rowView(list, p), p, list.getItemIdAtPosition(p));
	}

	static View rowView(AbsListView list, int p) {
		View v = list.getChildAt(p - list.getFirstVisiblePosition());
		// Uses the on-screen row when there is one; otherwise it builds an unattached view from
		// the adapter.
		return v != null ? v : list.getAdapter().getView(p, null, list);
	}

	/** The ACTION_SEND the last started chooser holds. */
	Intent sent() {
		// The last started activity must be a chooser that wraps an ACTION_SEND.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	Intent started() {
		// Drains the app's started activities and returns the last one, or null when none was
		// started.
		Intent last = null, i;
		while ((i = shadowOf(app).getNextStartedActivity()) != null)
			last = i;
		return last;
	}

	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" when there is no alert or no message, so polling conditions can compare
		// before an alert appears.
		return d == null || shadowOf(d).getMessage() == null ? "" : shadowOf(d).getMessage().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String web(Activity a, int id) {
		// Data of the last loadDataWithBaseURL call on that web view.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}
}
