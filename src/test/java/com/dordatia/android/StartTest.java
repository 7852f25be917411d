package com.dordatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dordatia.android.activities.DataLoaderActivity;
import com.dordatia.android.activities.MainActivity;
import com.dordatia.android.activities.SplashScreenActivity;
import com.dordatia.android.datamodels.node;

import java.time.Duration;

import newssite.NewsSiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: splash, database copy, reachability check, the six feeds stored, Top Stories.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppHost.install();
	}

	private static int count(String table) {
		return DatabaseAccessor.getInstance().getNodeID("SELECT COUNT(*) FROM " + table);
	}

	@Test
	public void startStoresTheFeedsAndShowsTopStories() {
		MainActivity main = AppHost.startApp();
		ListView list = (ListView) main.findViewById(R.id.listView);
		AppHost.waitFor("Top Stories rows", () -> list.getCount() > 1);
		assertEquals("Top Stories", ((TextView) main.findViewById(R.id.titlebar)).getText().toString());
		// The list's own header (pull to refresh) comes first, then the newest top story.
		assertEquals("Private lender prices its share sale", ((node) list.getItemAtPosition(1)).title);
		assertEquals(8, count("news"));
		assertEquals(2, count("columns"));
		assertEquals(2, count("interviews"));
		assertEquals(4, count("blogs"));
		assertEquals(3, count("videos"));
		assertEquals(1, count("contact_us"));
	}

	@Test
	public void siteDownSaysNoConnection() {
		NewsSiteServer.stop();
		try {
			Robolectric.buildActivity(SplashScreenActivity.class).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			AppHost.follow(DataLoaderActivity.class);
			AppHost.waitFor("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("No internet connection available", shadowOf(dialog).getMessage().toString());
			assertEquals(0, count("news"));
		} finally {
			NewsSiteServer.start();
		}
	}

	@Test
	public void secondStartAsksOnlyForNewerItems() {
		AppHost.startApp();
		NewsSiteServer.reset();
		AppHost.startApp();
		assertTrue(NewsSiteServer.requests().toString(),
				NewsSiteServer.requests().contains("GET /rqdxmlnews?nodeid=108"));
		assertTrue(NewsSiteServer.requests().contains("GET /columnsappsxml?nodeid=302"));
		assertTrue(NewsSiteServer.requests().contains("GET /videoappsxml?nodeid=503"));
		assertEquals(8, count("news"));
		assertEquals(4, count("blogs"));
	}
}
