/*
 * Drives the app from a fresh install through its main screen and drawer, and checks what the user
 * would read. start() fills the fields main and list, which every helper shares, after @Before has
 * reinstalled. show() is the main point of synchronisation: it runs an action and waits until the
 * list holds a different adapter object, so each expected list change must set a new adapter.
 * rows() renders every data position fresh and reduces it to text, with "[label]" for header rows
 * and "*" for a shown lock, so a whole list can be compared in one assertEquals.
 */
package com.dordatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordatia.android.activities.ContactUsListActivity;
import com.dordatia.android.activities.DetailViewActivity;
import com.dordatia.android.activities.MainActivity;
import com.dordatia.android.activities.NewsDetailActivity;
import com.dordatia.android.drawer.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import newssite.NewsSiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading the news from the app's start: lists, drawer, refresh, videos, events, contact, search. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/**
	 * Set by start() and null until then, so every helper that uses them needs start() first.
	 */
	MainActivity main;
	PullToRefreshListView list;

	@Before
	public void install() {
		AppHost.install();
	}

	@Test
	public void topStoriesThenOtherHeadlinesWithLocksAndEmptyCategoryToast() {
		start();
		assertEquals("Top Stories", title());
		assertEquals(List.of("Private lender prices its share sale*", "Seed round for campus learning app",
				"Utility buys solar developer in all-stock deal*", "Private equity fund backs packaged foods maker",
				"[Other Headlines]", "Office landlord's shares rise on debut", "Dairy start-up raises growth capital",
				"Buyout firm takes control of drug maker*", "Fashion chain merges with rival"), rows(list));
		// Waits until the server has seen the row image request before the test leaves Top
		// Stories.
		AppHost.waitFor("image", () -> NewsSiteServer.requests().contains("GET /files/image.png"));
		// Child 1 of the nested Consumer group. Its empty list still sets a new adapter, which
		// show() needs, and a toast names the category.
		show(() -> sector(1));
		assertEquals("Education", title());
		assertEquals(List.of(), rows(list));
		assertEquals("No news for Education", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawerTogglesListsCategoriesAndBackClosesItThenAsksToExit() {
		start();
		View drawer = main.findViewById(R.id.drawer);
		main.menu.performClick();
		assertTrue(main.drawOut);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		main.findViewById(R.id.slideBackBut).performClick();
		// Idles the main looper before checking, so anything the click posted has run.
		idle();
		assertFalse(main.drawOut);
		assertEquals(View.GONE, drawer.getVisibility());

		show(() -> {
			group(1);
			ExpandableListView e = main.findViewById(R.id.expandableListView);
			// group(1) has expanded group 1, so its first child's flat position is found from the
			// packed position rather than counted by hand.
			click(e, e.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
		});
		assertEquals("M & A", title());
		// Picking a category closes the drawer as well as loading its list.
		assertFalse(main.drawOut);
		assertEquals(List.of("Fashion chain merges with rival", "Utility buys solar developer in all-stock deal*"),
				rows(list));
		show(() -> sector(0));
		assertEquals("FMCG", title());
		assertEquals(List.of("Dairy start-up raises growth capital", "Private equity fund backs packaged foods maker"),
				rows(list));
		show(() -> group(3));
		assertEquals(List.of("The quiet rise of small-town consumers", "Why mid-market buyouts are back"), rows(list));
		show(() -> group(4));
		assertEquals("Interviews", title());
		assertEquals(List.of("A power producer's chief on the grid of 2030*",
				"\"We look for founders who stay\": a venture partner"), rows(list));

		main.menu.performClick();
		// The dialog count is taken with the drawer open. The first back press only closes the
		// drawer and shows no dialog; the second asks to exit.
		int shown = ShadowDialog.getShownDialogs().size();
		main.onBackPressed();
		assertFalse(main.drawOut);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		main.onBackPressed();
		assertEquals("Do you want to exit?", message());
	}

	@Test
	public void pullToRefreshStoresAndShowsNewNewsAndEndsAtOnceOffline() {
		start();
		// Node 109 is marked as a top story, so it should lead the list after the refresh.
		NewsSiteServer.addNews("<node><nodeid>109</nodeid><title>Cement maker buys grinding unit</title>"
				+ "<link>/cement</link><body>b</body><topnews>1</topnews><summary>s</summary></node>");
		show(() -> {
			// The label is read inside the action, right after release and before show() waits,
			// while the refresh is still running.
			pull();
			assertEquals(main.getString(R.string.ptr_refreshing), ptrText());
		});
		assertEquals(main.getString(R.string.ptr_pull_to_refresh), ptrText());
		// 109 is now the largest stored id, so the refresh wrote the new node to the database and
		// not only to the list.
		assertEquals(109, DatabaseAccessor.getInstance().getNodeID("SELECT MAX(news_id) FROM news"));
		assertEquals("Cement maker buys grinding unit", rows(list).get(0));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app should treat itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		int asked = NewsSiteServer.requests().size();
		pull();
		assertEquals(main.getString(R.string.ptr_pull_to_refresh), ptrText());
		idle();
		// The request count is unchanged after idling, so the offline pull reset its label without
		// asking the server.
		assertEquals(asked, NewsSiteServer.requests().size());
	}

	private String ptrText() {
		// R.id.text is the label in the pull-to-refresh header.
		return ((TextView) list.findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void vcctvRowOpensItsYouTubeAddress() {
		start();
		show(() -> group(6));
		assertEquals("VCCTV", title());
		assertEquals(List.of("Market close: listings lift the index", "Founder stories: building a dairy brand",
				"Deal talk: the week in private equity"), rows(list));
		// Tapping a VCCTV row starts a view intent for the video address rather than an article
		// screen.
		click(list, 1);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.youtube.com/v/Hq5sD8uYe6J", i.getDataString());
	}

	@Test
	public void eventsListOpensRowLinkNoneOrSiteDownSaysSo() {
		start();
		show(() -> group(7));
		assertEquals("Events", title());
		List<String> rows = new ArrayList<>();
		// Starts at 1 to pass the header at position 0, and reduces each row to "title | date |
		// venue".
		for (int i = 1; i < list.getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			rows.add(text(v, R.id.title) + " | " + text(v, R.id.date) + " | " + text(v, R.id.venue));
		}
		assertEquals(List.of("Private Equity Summit 2025 | 17 Apr 2025 | Trident Hotel, Nariman Point, Mumbai",
				"Startup Investor Forum | 22 May 2025 | Taj West End, Bengaluru"), rows);
		// List position 2 is the second event, whose link opens in DetailViewActivity's web view.
		click(list, 2);
		WebView web = AppHost.follow(DetailViewActivity.class).findViewById(R.id.webdetail);
		assertEquals("http://events.news-portal.example/startup-investor-forum", shadowOf(web).getLastLoadedUrl());

		NewsSiteServer.setData("events.xml", "<events/>");
		show(() -> group(7));
		// Counts data rows only, by subtracting the header views from the adapter count.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals("Currently no events are available", message());
		NewsSiteServer.stop();
		// Not wrapped in show(), because a stopped server gives no new adapter; the alert is
		// awaited instead.
		group(7);
		AppHost.waitFor("no connection", () -> "No internet connection available".equals(message()));
	}

	@Test
	public void rowsKeepTheirKindWhileAnotherListLoadsOrFails() {
		start();
		// An event with only a date. The Top Stories list must keep its article taps while this
		// feed is fetched and handled.
		NewsSiteServer.setData("events.xml", "<events><event><date>1 Jun 2025</date></event></events>");
		group(7);
		AppHost.waitFor("events feed", () -> NewsSiteServer.requests().contains("GET /eventsxml.php"));
		// Runs the feed's background task, and what it posted, before the tap.
		drain();
		assertEquals(NewsDetailActivity.class.getName(), tap(1));

		// After a good events load, a failed reload must leave the event rows and their web-view
		// taps in place.
		NewsSiteServer.reset();
		show(() -> group(7));
		NewsSiteServer.stop();
		group(7);
		AppHost.waitFor("no connection", () -> "No internet connection available".equals(message()));
		assertEquals(DetailViewActivity.class.getName(), tap(1));

		NewsSiteServer.start();
		// group(3) is tapped without waiting, so row 1 is tapped before the new list arrives and
		// still opens the event view.
		group(3);
		assertEquals(DetailViewActivity.class.getName(), tap(1));
	}

	/** Taps a row of the main list as it is now and names the screen the app asks for. */
	private String tap(int position) {
		// Empties the queue so the next read returns this tap's start and not an earlier one.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowImagesStayWithTheirRowAndABrokenImageIsFetchedAgain() {
		// The request line the server logs when this story's image is fetched.
		String broken = "GET /mobilexmlbasicpage?image";
		NewsSiteServer.addNews("<node><nodeid>109</nodeid><title>Cement maker buys grinding unit</title><link>/cement</link>"
				+ "<body>b</body><topnews>1</topnews><summary>s</summary><newsimage><![CDATA[<image url=\""
				+ "http://www.newsportal.example/mobilexmlbasicpage?image\"/>]]></newsimage></node>");
		start();
		AppHost.waitFor("broken image", () -> NewsSiteServer.requests().contains(broken));
		// Reopening Top Stories must fetch the image again. This shows as a second, later entry of
		// the same request line.
		show(() -> group(0));
		AppHost.waitFor("broken image again", () -> NewsSiteServer.requests().lastIndexOf(broken)
				> NewsSiteServer.requests().indexOf(broken));

		// A top story's row taken for an other headline before the story's image arrives.
		View row = list.getAdapter().getView(2, null, list);
		// The row view built for position 2 is rebound at once to position 7. After the image work
		// drains, the image stays hidden, so the story's late image does not land on the rebound
		// row.
		ImageView image = row.findViewById(R.id.imageView);
		list.getAdapter().getView(7, row, list);
		drain();
		assertEquals(View.GONE, image.getVisibility());

		// In Interviews and VCCTV, the row for position 2 gets its own drawable, is rebound to
		// position 1, and must not keep that drawable. The list title labels any failure.
		for (int group : new int[] { 4, 6 }) {
			show(() -> group(group));
			row = list.getAdapter().getView(2, null, list);
			image = row.findViewById(R.id.imageView);
			drain();
			Drawable own = image.getDrawable();
			list.getAdapter().getView(1, row, list);
			assertNotSame(title(), own, image.getDrawable());
		}
	}

	/** Runs the background tasks started so far and what they hand back to the screen. */
	private static void drain() {
		// The latch task is queued behind every task already on the serial executor, so it counts
		// down only once they have run. idle() then delivers what they posted.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		AppHost.waitFor("background tasks", () -> done.getCount() == 0);
		idle();
	}

	@Test
	public void contactButtonShowsStoredContactPage() {
		start();
		main.menu.performClick();
		main.findViewById(R.id.contactBut).performClick();
		WebView web = AppHost.follow(ContactUsListActivity.class).findViewById(R.id.webdetail);
		// The stored page is loaded as data with a base URL, not by address.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>NewsPortal newsroom</h3>"));
	}

	@Test
	public void contactButtonWithNoStoredPageShowsMessage() {
		// An empty contact feed leaves nothing stored, so the contact button shows an alert and
		// starts no screen.
		NewsSiteServer.setData("contact.xml", "<nodes/>");
		start();
		main.menu.performClick();
		main.findViewById(R.id.contactBut).performClick();
		assertEquals("No internet connection available", message());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchBoxOpensSearchListingMatchingNewsRowOpensArticleNoneToasts() {
		start();
		main.menu.performClick();
		EditText search = main.findViewById(R.id.searchEdit);
		search.setText("private");
		// The search action on the drawer's box starts SearchActivity with the typed text as its
		// title.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchActivity found = AppHost.follow(SearchActivity.class);
		assertEquals("private", ((TextView) found.findViewById(R.id.titlebar)).getText().toString());
		ListView results = found.findViewById(R.id.listView);
		// Results arrive through a later adapter, so the list is polled until it has one.
		AppHost.waitFor("results", () -> results.getAdapter() != null);
		assertEquals(List.of("Private lender prices its share sale*", "Private equity fund backs packaged foods maker"),
				rows(results));
		// With one header, position 2 is the second result. Tapping it starts the article screen
		// with the title as an extra.
		click(results, 2);
		Intent i = shadowOf(found).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Private equity fund backs packaged foods maker", i.getStringExtra("title"));
		// The results screen has its own menu and search box. A word with no match gives a toast
		// after the next SearchActivity starts.
		found.menu.performClick();
		search = found.findViewById(R.id.searchEdit);
		search.setText("zinc");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.follow(SearchActivity.class);
		AppHost.waitFor("toast", () -> "No news for zinc".equals(ShadowToast.getTextOfLatestToast()));
	}

	private void start() {
		main = AppHost.startApp();
		list = main.findViewById(R.id.listView);
		// Top Stories is ready once the list has its first adapter.
		AppHost.waitFor("Top Stories", () -> list.getAdapter() != null);
	}

	/** Runs a user action and waits until the main list gets its next adapter. */
	private void show(Runnable action) {
		// The adapters are compared by identity, so an action that leaves the same adapter in
		// place times out after 20 seconds.
		ListAdapter before = list.getAdapter();
		action.run();
		AppHost.waitFor("list", () -> list.getAdapter() != before);
		idle();
	}

	/** Opens the drawer if it is closed and taps a level-1 group row. */
	private void group(int group) {
		// The menu button toggles, so it is clicked only when the drawer is closed; clicking it
		// while open would shut the drawer.
		if (!main.drawOut)
			main.menu.performClick();
		ExpandableListView e = main.findViewById(R.id.expandableListView);
		// Flat positions shift as groups expand, so the tap position is computed from the packed
		// group position.
		click(e, e.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
	}

	/** Taps Sectors, Consumer unless the nested list opened it itself, then Consumer's child. */
	private void sector(int child) {
		group(2);
		ExpandableListView e = main.findViewById(R.id.expandableListView);
		// Scrolls to Sectors' first child, the row that holds the nested list, so that row is laid
		// out before it is looked up.
		e.setSelection(e.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)));
		idle();
		ExpandableListView nested = main.findViewById(R.id.debugExpandableListView);
		// Consumer may already be open, and a second tap would collapse it.
		if (!nested.isGroupExpanded(0))
			click(nested, 0);
		click(nested, nested.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)));
	}

	/** Scrolls the row at that list position into view and taps it. */
	private static void click(ListView lv, int position) {
		lv.setSelection(position);
		idle();
		// The child index is relative to the first visible row. A null child means the row was not
		// laid out.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		assertTrue("row " + position + " shown", row != null);
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
	}

	/** Drags the list down from its top by 200dp and lets go. */
	private void pull() {
		// y starts 5 px from the top, and density turns dp into px. At density 2 the moves reach
		// 105, 205, 305 and 405 px, and the finger lifts at 405.
		float y = 5, d = list.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		for (int i = 1; i <= 4; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20, y + 50 * d * i, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y + 200 * d, 0));
	}

	/** Each row as the list draws it: "[header]", or the title with "*" when the lock shows. */
	private static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<>();
		// Starts past the header views. A null convert view makes each row be built fresh rather
		// than taken from the screen.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			View header = v.findViewById(R.id.headerLay), lock = v.findViewById(R.id.lockImage);
			if (header != null && header.getVisibility() == View.VISIBLE)
				rows.add("[" + text(v, R.id.footerText) + "]");
			else
				rows.add(text(v, R.id.titleText) + (lock != null && lock.getVisibility() == View.VISIBLE ? "*" : ""));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String title() {
		// The title bar is looked up from the window's decor view, outside the list.
		return text(main.getWindow().getDecorView(), R.id.titlebar);
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
