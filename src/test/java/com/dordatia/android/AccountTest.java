/*
 * Drives the real activities under Robolectric against NewsSiteServer, whose accounts each test
 * sets with addAccount and whose received forms it reads back with posted. Every test first calls
 * AppHost.install, starts from AppHost.startApp, moves to each opened screen with AppHost.follow,
 * and waits on conditions with AppHost.waitFor rather than asserting at once. Dialog text is read
 * from the newest alert dialog.
 */
package com.dordatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordatia.android.activities.DataLoaderActivity;
import com.dordatia.android.activities.LoginActivity;
import com.dordatia.android.activities.LogoutActivity;
import com.dordatia.android.activities.MainActivity;
import com.dordatia.android.activities.NewsDetailActivity;
import com.dordatia.android.activities.OfflineSubscriptionActivity;
import com.dordatia.android.activities.SubscribeActivity;
import com.dordatia.android.activities.SubscribePaymentActivity;
import com.dordatia.android.datamodels.node;

import java.util.Map;

import newssite.NewsSiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Sign in, sign out and subscribe, from the app's start on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final String USER = "reader@example.com";

	/**
	 * Premium article 102 shows the subscriber notice instead of the story until the reader signs
	 * in through the premium image. The login result, handed back to the detail screen, reloads
	 * the full body and hides the image, and the main screen then offers Sign Out.
	 */
	@Test
	public void premiumImageSignsInAndShowsWholeBody() {
		AppHost.install();
		NewsSiteServer.addAccount(USER, "s3cret", 77, "Ria Reader");
		MainActivity main = AppHost.startApp();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// Waits for the Top Stories feed to fill the list before searching it.
		AppHost.waitFor("Top Stories", () -> list.getCount() > 1);
		int pos = 0;
		// The pattern skips rows that are not node items and stops at the node with nodeid 102.
		while (!(list.getItemAtPosition(pos) instanceof node n && n.nodeid == 102))
			pos++;
		list.performItemClick(null, pos, 0);
		NewsDetailActivity detail = AppHost.follow(NewsDetailActivity.class);
		WebView web = (WebView) detail.findViewById(R.id.webView);
		assertTrue(body(web).contains("you must be a Premium subscriber"));
		assertFalse(body(web).contains("meet later this month"));

		View premium = detail.findViewById(R.id.premiumImage);
		premium.performClick();
		// The premium image starts LoginActivity for a result; Robolectric records the intent
		// without launching it, so the test builds the activity from that intent.
		ShadowActivity.IntentForResult req = shadowOf(detail).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, req.intent).setup().get();
		signIn(login, USER, "s3cret");
		AppHost.waitFor("sign-in", login::isFinishing);
		LoginManager lm = LoginManager.getInstance();
		assertEquals(USER, lm.getUserNameFromPreferences(login));
		// The stored preferences must keep the user name but must not hold the password value
		// itself.
		assertFalse(login.getSharedPreferences(LoginManager.PREFERENCE_NAME, 0).getAll().containsValue("s3cret"));
		// Delivers the login's result code and intent to the detail screen as onActivityResult
		// would, which is what makes it reload the article.
		shadowOf(detail).receiveResult(req.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(body(web).contains("meet later this month"));
		assertEquals(View.GONE, premium.getVisibility());

		resume(main);
		assertEquals("Sign Out", signInText(main));
	}

	/**
	 * Sign-out first asks for confirmation. Confirming opens LogoutActivity, which reports
	 * success; after that LoginManager reports signed out and the label goes back to Sign in.
	 */
	@Test
	public void signOutAsksThenClearsCredentials() {
		AppHost.install();
		NewsSiteServer.addAccount(USER, "s3cret", 77, "Ria Reader");
		MainActivity main = AppHost.startApp();
		LoginActivity login = drawerSignIn(main);
		signIn(login, USER, "s3cret");
		AppHost.waitFor("sign-in", login::isFinishing);
		resume(main);
		assertEquals("Sign Out", signInText(main));

		main.findViewById(R.id.signInBut).performClick();
		assertEquals("Are you sure you want to logout?", dialog());
		// Presses the positive button, as a user confirming would.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.follow(LogoutActivity.class);
		says("Logout Successfully.");
		assertFalse(LoginManager.getInstance().isLogedIn(main));
		resume(main);
		assertEquals("Sign in", signInText(main));
	}

	/**
	 * Empty fields are rejected by a local dialog and a wrong password by the server's answer. An
	 * offline registration must then post the payment mode and checkbox choices, and the new
	 * account cannot sign in until payment arrives.
	 */
	@Test
	public void signInErrorsAndOfflineRegistrationAwaitingPayment() {
		AppHost.install();
		NewsSiteServer.addAccount(USER, "s3cret", 77, "Ria Reader");
		LoginActivity login = drawerSignIn(AppHost.startApp());
		signIn(login, "", "");
		assertEquals("Please enter valid username and password.", dialog());
		signIn(login, USER, "wrong");
		says("Invalid User name or Password.");

		login.findViewById(R.id.subscribeText).performClick();
		SubscribeActivity sub = AppHost.follow(SubscribeActivity.class);
		plans(sub);
		// Mode 1 picks the second payment spinner entry, which the post must send as Offline.
		fill(sub, "new@example.com", 1);
		// Clicks the newsletter and occasional boxes and leaves announcements alone, so the post
		// must carry 1, 0 and 1.
		sub.findViewById(R.id.newsLettetBox).performClick();
		sub.findViewById(R.id.occasionalBox).performClick();
		sub.findViewById(R.id.crtAccBut).performClick();
		OfflineSubscriptionActivity off = AppHost.follow(OfflineSubscriptionActivity.class);
		Map<String, String> form = NewsSiteServer.posted("/ipadxml/user/register");
		assertEquals("Offline", form.get("field_user_payment_mode[und]"));
		assertEquals("1", form.get("field_daily_dordatia_newsletter[und]"));
		assertEquals("0", form.get("field_dordatia_announcements[und]"));
		assertEquals("1", form.get("field_occasional_third_party[und]"));

		// The offline screen's drawer button opens DataLoaderActivity and finishes the offline
		// screen.
		off.findViewById(R.id.drawerBut).performClick();
		assertEquals(DataLoaderActivity.class.getName(),
				shadowOf(off).getNextStartedActivity().getComponent().getClassName());
		assertTrue(off.isFinishing());

		// The password was never typed; it is read back from the registration post.
		signIn(login, "new@example.com", form.get("pass"));
		says("Your payment has not been received yet. Your subscription will be active once it is.");
		assertFalse(LoginManager.getInstance().isLogedIn(login));
	}

	/**
	 * Three plans load; the tax is 14 percent of the rate, so 12000 gives 1680 and 13680, and
	 * 21000 gives 2940 and 23940. Coupons and online payment follow.
	 */
	@Test
	public void subscribePlansCouponsAndOnlinePayment() {
		AppHost.install();
		MainActivity main = AppHost.startApp();
		main.findViewById(R.id.subscribeBut).performClick();
		SubscribeActivity sub = AppHost.follow(SubscribeActivity.class);
		LinearLayout plans = plans(sub);
		assertEquals(3, plans.getChildCount());
		assertEquals("2 Years", text(plans.getChildAt(1), R.id.term_value));
		assertTotals(sub, "12000", "1680", "13680");
		plans.getChildAt(1).performClick();
		// idle runs the queued main-thread work before the totals are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTotals(sub, "21000", "2940", "23940");
		plans.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Covers an expired code, an unknown code and a valid one, in that order.
		coupon(sub, "SPRING20");
		says("Coupon has expired");
		coupon(sub, "NOSUCH");
		says("Invalid Coupon");
		coupon(sub, "WELCOME10");
		says("Coupon applied successfully");
		assertEquals("1200", text(sub.getWindow().getDecorView(), R.id.DiscountAmountValueTxt));
		// WELCOME10 takes 1200 off 12000. The tax is 14 percent of 10800, which is 1512, and the
		// total is 10800 + 1512 = 12312, while the rate line keeps the full 12000.
		assertTotals(sub, "12000", "1512", "12312");

		// A blank form fails on its first field, the name.
		sub.findViewById(R.id.crtAccBut).performClick();
		assertEquals("Name should not be empty", dialog());
		fill(sub, "buyer@example.com", 0);
		((EditText) sub.findViewById(R.id.smobileTxt)).setText("call me");
		sub.findViewById(R.id.crtAccBut).performClick();
		assertEquals("Please enter valid mobile", dialog());
		// fill sets the mobile back to digits; mode 0 is the choice that leads to online payment.
		fill(sub, "buyer@example.com", 0);
		sub.findViewById(R.id.crtAccBut).performClick();
		SubscribePaymentActivity pay = AppHost.follow(SubscribePaymentActivity.class);
		String url = shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
		// The gateway address must use https and carry the discounted total 12312 and order id
		// 9001.
		assertTrue(url, url.startsWith("https://") && url.contains("&Amount=12312&Order_Id=9001&"));
		assertTrue(NewsSiteServer.postedOverHttps("/ipadxml/user/register"));
		String pass = NewsSiteServer.posted("/ipadxml/user/register").get("pass");

		// A second submit with the same email is refused, yet posts again with a new password, so
		// each attempt must generate its own.
		sub.findViewById(R.id.crtAccBut).performClick();
		says("User is already registered and active");
		assertNotEquals(pass, NewsSiteServer.posted("/ipadxml/user/register").get("pass"));
	}

	private static LoginActivity drawerSignIn(MainActivity main) {
		main.findViewById(R.id.signInBut).performClick();
		return AppHost.follow(LoginActivity.class);
	}

	/**
	 * Values, empty ones included, go into the fields as given before the login button is clicked.
	 */
	private static void signIn(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.usernameEdit)).setText(user);
		((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
		login.findViewById(R.id.loginBut).performClick();
	}

	private static LinearLayout plans(SubscribeActivity sub) {
		LinearLayout plans = (LinearLayout) sub.findViewById(R.id.plan_container);
		// Plans count as ready only when rows exist and a total has been computed, so totals are
		// never read before the first plan is applied.
		AppHost.waitFor("plans", () -> plans.getChildCount() > 0
				&& !text(sub.getWindow().getDecorView(), R.id.totalValueTxt).isEmpty());
		return plans;
	}

	private static void fill(SubscribeActivity sub, String mail, int mode) {
		int[] ids = { R.id.snameTxt, R.id.slastnameTxt, R.id.semailTxt, R.id.smobileTxt, R.id.scountryTxt,
				R.id.scityTxt, R.id.sstateTxt, R.id.saddressTxt, R.id.spsCodeTxt };
		String[] values = { "Asha", "Rao", mail, "9876543210", "India", "Pune", "MH", "1 Main Road", "411001" };
		// ids[i] receives values[i]; the two arrays must stay the same length and order.
		for (int i = 0; i < ids.length; i++)
			((EditText) sub.findViewById(ids[i])).setText(values[i]);
		((Spinner) sub.findViewById(R.id.paymentModeSpnr)).setSelection(mode);
		// Lets the spinner's selection callback run before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void coupon(SubscribeActivity sub, String code) {
		((EditText) sub.findViewById(R.id.dscntCodeEdtTxt)).setText(code);
		sub.findViewById(R.id.dscntBut).performClick();
	}

	private static void assertTotals(SubscribeActivity sub, String rate, String tax, String total) {
		View root = sub.getWindow().getDecorView();
		assertEquals(rate, text(root, R.id.SubscriptionRateValueTxt));
		assertEquals(tax, text(root, R.id.ServiceTaxValueTxt));
		assertEquals(total, text(root, R.id.totalValueTxt));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String signInText(MainActivity main) {
		return text(main.getWindow().getDecorView(), R.id.signINTxt);
	}

	private static String body(WebView web) {
		// Reads the HTML from the latest loadDataWithBaseURL, so after sign-in it sees the
		// reloaded article.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The main screen comes back to the front once the screen it opened has closed. */
	private static void resume(Activity activity) {
		// Activity keeps its Instrumentation in the private mInstrumentation field; reading that
		// field lets the test drive pause and then resume directly.
		Instrumentation in = ReflectionHelpers.getField(activity, "mInstrumentation");
		in.callActivityOnPause(activity);
		in.callActivityOnResume(activity);
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog has been shown yet, so says keeps waiting instead of
		// failing.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void says(String message) {
		// Waits, labelled by the message, until the newest dialog shows exactly this text.
		AppHost.waitFor(message, () -> message.equals(dialog()));
	}
}
