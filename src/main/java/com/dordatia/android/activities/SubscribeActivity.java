/*
 * Runs a subscription sign-up screen: it loads subscription plans from an XML feed, shows the
 * chosen plan's price, tax and optional coupon discount, and then registers the user through a
 * form POST. Plan loading starts in onCreate. The plan adapter reports the user's choice back
 * through a Handler, which sets the shared subscription and the price labels. The discount button
 * re-prices those labels from a coupon feed. The create-account button validates the form into
 * instance fields, which SubscribeAsync then posts, before moving on to online payment or to
 * offline confirmation depending on the payment mode string.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordatia.android.GetXmlData;
import com.dordatia.android.R;
import com.dordatia.android.SubscriptionPlanAdapter;
import com.dordatia.android.Utils;
import com.dordatia.android.datamodels.Discount;
import com.dordatia.android.datamodels.DiscountList;
import com.dordatia.android.datamodels.Subscription;
import com.dordatia.android.datamodels.SubscriptionList;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * The activity is its own listener for the payment-mode spinner and for the four check boxes, so
 * their choices land in fields that validation and the POST read later.
 */
public class SubscribeActivity extends Activity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

	public static final String TAG = SubscribeActivity.class.getSimpleName();
	/**
	 * Ends in "?" so the payment query string built in SubscribeAsync.onPostExecute can be
	 * appended straight onto it.
	 */
	public static final String PAYMENT_URL = "https://www.newsportal.example/sites/vccircleapps/mobile_checkout.php?";
	View drawerLay;
	public Button menu;
	TextView titlebar;
	public Boolean drawOut = false;
	EditText discountTxt;
	private CheckBox termsChkBox;
	LinearLayout inLayout;
	TextView txtSubscriptionRate, txtDiscountAmt, txtServiceTax, priceTxt;
	/**
	 * One progress dialog is shared by the plan load and the subscribe POST; it is not cancelable,
	 * so each task's onPostExecute must dismiss it to free the screen.
	 */
	private ProgressDialog prog;

	/**
	 * Filled by validateAllFields from the edit texts and read later on the background thread by
	 * SubscribeAsync, so validation has to run before the task starts.
	 */
	private String firstname, secondname, emailId, jobTitle, mobile, organization, address, pincode, plan, city;
	private String paymentMode, country, state;
	/**
	 * Mirrors the terms, newsletter, announcement and third-party check boxes; the last three are
	 * sent as "1"/"0" form values.
	 */
	private boolean isAgree, isDailyNews, isAnnouncement, isThirdParty;

	LinearLayout layDiscountAmt;

	TranslateAnimation drawerRight, drawerLeft;
	ArrayList<Subscription> planList;
	private Handler handler;
	TextView termsText, privacyText;
	/**
	 * The plan currently picked through the Handler; it stays null until a plan is chosen, and
	 * validation refuses to pass while it is null.
	 */
	Subscription subscription;
	/**
	 * planCode is the chosen plan's node id posted as field_user_plan. amount is the displayed
	 * total, parsed at validation time, so it already includes any coupon and tax.
	 */
	private int planCode, amount;
	private Spinner paymentModeSpinner;
	public Utils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_layout);

		utils = new Utils(this);
		// Receives plan picks from SubscriptionPlanAdapter, which is given this handler; the
		// message bundle must carry an "INDEX" int into planList.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int index = msg.getData().getInt("INDEX");
				// Picking a plan replaces any earlier one, so the labels are recomputed from the
				// full price without discount.
				subscription = planList.get(index);
				planCode = subscription.getNodeId();

				txtSubscriptionRate.setText(""+subscription.getPrice());
				txtServiceTax.setText(""+ CalculateTaxAmt(subscription.getPrice()));
				priceTxt.setText(""+ CalculateTotalAmt(subscription.getPrice()));
				// Hides any earlier coupon line and re-enables the discount button, because a
				// coupon applied to the old plan no longer counts. For a price of 1000 this shows
				// tax 140 and total 1140.
				layDiscountAmt.setVisibility(View.GONE);
				findViewById(R.id.dscntBut).setEnabled(true);
			}
		};
		// Starts true, so the terms requirement is met until the terms check box reports a change.
		isAgree = true;

		prog = new ProgressDialog(this);
		prog.getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, 0);
		prog.setMessage("Loading...");
		prog.setCancelable(false);

		titlebar = (TextView) findViewById(R.id.titlebar);
		drawerLay = findViewById(R.id.drawer);
		utils.changeFonts((ViewGroup)drawerLay);
		menu = (Button) findViewById(R.id.drawerBut);
		priceTxt = (TextView) findViewById(R.id.totalValueTxt);
		txtSubscriptionRate = (TextView) findViewById(R.id.SubscriptionRateValueTxt);

		txtDiscountAmt = (TextView) findViewById(R.id.DiscountAmountValueTxt);
		txtServiceTax = (TextView) findViewById(R.id.ServiceTaxValueTxt);
		layDiscountAmt = (LinearLayout) findViewById(R.id.DiscountAmountLayout);

		inLayout = (LinearLayout) findViewById(R.id.plan_container);
		paymentModeSpinner = (Spinner) findViewById(R.id.paymentModeSpnr);
	
		discountTxt = (EditText) findViewById(R.id.dscntCodeEdtTxt);
		
		termsChkBox = (CheckBox) findViewById(R.id.termsChkImg);
		termsChkBox.setOnCheckedChangeListener(this);
		((CompoundButton) findViewById(R.id.newsLettetBox)).setOnCheckedChangeListener(this);
		((CompoundButton) findViewById(R.id.announceBox)).setOnCheckedChangeListener(this);
		((CompoundButton) findViewById(R.id.occasionalBox)).setOnCheckedChangeListener(this);

		termsText = (TextView) findViewById(R.id.termsChkImgTxt1);
		// Underlines the whole link text by spanning it from 0 to its length.
		SpannableString termsContent = new SpannableString("Terms of Services");
		termsContent.setSpan(new UnderlineSpan(), 0, termsContent.length(), 0);
		termsText.setText(termsContent);
		termsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SubscribeActivity.this, DetailViewActivity.class);
				Bundle b = new Bundle();
				b.putString("url", "http://www.newsportal.example/terms-of-use");
				i.putExtras(b);

				// The link opens in DetailViewActivity only when a network is available; otherwise
				// a message dialog is shown instead.
				if (utils.isNetworkAvailable()) {
					startActivity(i);
				} else
					utils.showMessageDialog(SubscribeActivity.this, "No internet connection available");

			}
		});
		privacyText = (TextView) findViewById(R.id.termsChkImgTxt3);
		SpannableString privacyContent = new SpannableString("Privacy Policy");
		privacyContent.setSpan(new UnderlineSpan(), 0, privacyContent.length(), 0);
		privacyText.setText(privacyContent);
		privacyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SubscribeActivity.this, DetailViewActivity.class);
				Bundle b = new Bundle();
				b.putString("url", "http://www.newsportal.example/privacy-policy");
				i.putExtras(b);

				if (utils.isNetworkAvailable()) {
					startActivity(i);
				} else
					utils.showMessageDialog(SubscribeActivity.this, "No internet connection available");

			}
		});
		((TextView) findViewById(R.id.titlebar)).setText("Subscribe");
	
		// The spinner entries come from payment_mode_arr. Their text becomes paymentMode, which is
		// later compared exactly with "Online" and "Offline".
		ArrayAdapter<CharSequence> paymentModeAdapter = ArrayAdapter.createFromResource(this, R.array.payment_mode_arr, android.R.layout.simple_spinner_item);
		paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		paymentModeSpinner.setAdapter(paymentModeAdapter);
		paymentModeSpinner.setOnItemSelectedListener(this);

		// drawerLeft slides the drawer from its place to one full own-width to the left;
		// drawerRight moves it the reverse way, each over 400 ms.
		drawerLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		drawerRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		drawerRight.setDuration(400);
		drawerLeft.setDuration(400);
		
		drawerLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The drawer is hidden as soon as the slide-out begins, not when it ends.
				drawerLay.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer button closes this screen rather than toggling the drawer.
				finish();

			}
		});
		// Plan loading begins right after the views are wired, because the Handler and the adapter
		// use inLayout and the price labels.
		new SubscriptionPlanAsync().execute();
	}

	public void btnClicked(final View view) {

		switch (view.getId()) {

		case R.id.dscntBut:
			// The typed code is sent along with the current plan; DiscountAsync compares the code
			// against the coupon feed and the plan's title.
			String discountStr = discountTxt.getText().toString();
			if (discountStr != null && discountStr.length() > 0) {
				if (utils.isNetworkAvailable())
					new DiscountAsync().execute(discountStr, subscription);
				else
					utils.showMessageDialog(SubscribeActivity.this, "No internet connection available");
			} else {
				findViewById(R.id.dscntBut).setClickable(false);

			}
			break;
		case R.id.crtAccBut:

			// Validation also fills the form fields and amount that SubscribeAsync posts.
			boolean isValid = validateAllFields();
			if (isValid) {
				// An online mode needs a network. An "Offline" mode still starts the POST when no
				// network is reported.
				if (utils.isNetworkAvailable())
					callPostSubscribeWebService();
				else if (!utils.isNetworkAvailable() && paymentMode.equals("Offline"))
					callPostSubscribeWebService();
				else
					utils.showMessageDialog(SubscribeActivity.this, "No internet connection available");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and shows a dialog only for the first one that fails. Job
	 * title and organization are read but never required. Returns true only after every check
	 * passes and amount has been parsed.
	 */
	private boolean validateAllFields() {
		boolean iscorrect = false;
		firstname = ((EditText) findViewById(R.id.snameTxt)).getText().toString();

		if (firstname != null && firstname.trim().length() >= 1) {

			secondname = ((EditText) findViewById(R.id.slastnameTxt)).getText().toString();
			if (secondname != null && secondname.trim().length() >= 1) {

				emailId = ((EditText) findViewById(R.id.semailTxt)).getText().toString();
				if (emailId != null && emailId.trim().length() >= 1) {

					if (!isValidEmail(emailId))
						showMessageDialog("Please enter valid email.");
					else {
						jobTitle = ((EditText) findViewById(R.id.sjobTitleTxt)).getText().toString();
						mobile = ((EditText) findViewById(R.id.smobileTxt)).getText().toString();

						if (mobile != null && mobile.trim().length() >= 1) {

							// An invalid mobile returns at once; every other failure falls through
							// to the final return with iscorrect still false.
							if (!isValidPhone(mobile)) {
								showMessageDialog("Please enter valid mobile");
								return false;
							}

							organization = ((EditText) findViewById(R.id.sorgnstnTxt)).getText().toString();
							country = ((EditText) findViewById(R.id.scountryTxt)).getText().toString();

							if (country != null && country.trim().length() >= 1) {
								city = ((EditText) findViewById(R.id.scityTxt)).getText().toString();

								if (city != null && city.trim().length() >= 1) {
									state = ((EditText) findViewById(R.id.sstateTxt)).getText().toString();

									if (state != null && state.trim().length() >= 1) {
										address = ((EditText) findViewById(R.id.saddressTxt)).getText().toString();

										if (address != null && address.trim().length() >= 1) {
											pincode = ((EditText) findViewById(R.id.spsCodeTxt)).getText().toString();

											if (pincode != null && pincode.trim().length() >= 1) {

												if (paymentMode != null && paymentMode.trim().length() >= 1) {

													if (isAgree) {
														if (subscription != null) {
															// Parses the total label, which is always written as
															// a plain integer string by the handler or by the
															// coupon code, so a discounted total of 1026 gives
															// amount 1026.
															amount = Integer.parseInt(priceTxt.getText().toString());

															iscorrect = true;
														} else
															showMessageDialog("Please select the plan.");
													} else
														showMessageDialog("Please check I agree to the Terms & Conditions");

												} else
													showMessageDialog("Please select the mode of payment");

											} else
												showMessageDialog("Postal code should not be empty");
										} else
											showMessageDialog("Address should not be empty");
									} else
										showMessageDialog("State should not be empty");
								} else
									showMessageDialog("City should not be empty");
							} else
								showMessageDialog("Country should not be empty");
						} else
							showMessageDialog("Mobile should not be empty");
					}
				} else
					showMessageDialog("Email should not be empty");
			} else
				showMessageDialog("Name should not be empty");
		} else
			showMessageDialog("Name should not be empty");

		return iscorrect;
	}

	private void callPostSubscribeWebService() {
		new SubscribeAsync().execute();
	}

	/**
	 * Null gives false; otherwise the whole text must match the platform's email pattern.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if( target == null )
			return false;
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Null gives false; otherwise the whole text must match the platform's phone pattern, so stray
	 * letters fail.
	 */
	public final static boolean isValidPhone(CharSequence target) {
	    if (target == null) {
	        return false;
	    } else {
	        return Patterns.PHONE.matcher(target).matches();
	    }
	}
	
	/**
	 * A modal dialog with a single Ok button that can only be closed by pressing it.
	 */
	private void showMessageDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("NewsPortal");
		alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		switch (arg0.getId()) {

		case R.id.paymentModeSpnr:
			// Stores the item's text, not its position, so later checks depend on the array's
			// exact strings.
			paymentMode = arg0.getItemAtPosition(arg2).toString();
			break;

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each box writes its own flag; the IDs must match the four boxes registered in onCreate.
		switch (buttonView.getId()) {
		case R.id.termsChkImg:

			isAgree = isChecked;
			break;

		case R.id.newsLettetBox:
			isDailyNews = isChecked;
			break;

		case R.id.announceBox:

			isAnnouncement = isChecked;
			break;
		case R.id.occasionalBox:

			isThirdParty = isChecked;
			break;

		}
	}

	
	/**
	 * Fetches the plan XML off the main thread, parses it and hands the kept plans to
	 * SubscriptionPlanAdapter, which draws them into inLayout.
	 */
	class SubscriptionPlanAsync extends AsyncTask<Void, Void, Object> {
		private static final String SUB_PLAN_URL = "http://newsportal.example/ipadplanxml";

		Reader reader;
		Serializer serializer = new Persister();
		String xmlData;

		/**
		 * Starts as an empty list so that a failed fetch or parse still returns a SubscriptionList
		 * object instead of null.
		 */
		SubscriptionList subscriptionList = new SubscriptionList();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog.show();
		}

		@Override
		protected Object doInBackground(Void... params) {
			xmlData = GetXmlData.getXMLfromURL(SUB_PLAN_URL);

			System.out.println("SUB_PLAN_URL : " + SUB_PLAN_URL);
			System.out.println("Data : " + xmlData);

			try {
				reader = new StringReader(xmlData);
				// Strict parsing, so XML that does not fit the SubscriptionList mapping throws and
				// is caught below, leaving the initial list.
				subscriptionList = serializer.read(SubscriptionList.class, reader, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return subscriptionList;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			prog.dismiss();

			if (result instanceof SubscriptionList) {

				SubscriptionList list = (SubscriptionList) result;
				System.out.println("size of subscription :" + list.getCount());
				planList = new ArrayList<Subscription>();
				for (int i = 0; i < list.getCount(); i++) {
					Subscription subscriptionPlan = list.getSubscriptionAtPos(i);
					System.out.println("Node id :" + subscriptionPlan.getNodeId());
					// Only plans with these three node ids are offered; all other entries in the
					// feed are dropped.
					if (subscriptionPlan.getNodeId() == 36057 || subscriptionPlan.getNodeId() == 36058 || subscriptionPlan.getNodeId() == 36059) {
						System.out.println("Obj is added " + subscriptionPlan.getNodeId());
						planList.add(subscriptionPlan);
					}
				}

				System.out.println("size of subscription list is " + planList.size());
				// The adapter gets the Handler so a tap on a plan row can post its index back to
				// this activity.
				SubscriptionPlanAdapter planAdapter = new SubscriptionPlanAdapter(getApplicationContext(), handler);
				planAdapter.setLinearLayout(inLayout);
				planAdapter.setSubscriptionList(planList);

				// getView here fills the layout given through setLinearLayout rather than
				// returning a row view.
				planAdapter.getView();
			}

		}
	}

	/**
	 * Downloads the whole coupon list and searches it on the main thread in onPostExecute, which
	 * is where the price labels may be changed.
	 */
	class DiscountAsync extends AsyncTask<Object, Void, Object> {
		String discountCode;
		/**
		 * Set when a coupon title matches the code, whether or not that coupon then applies to the
		 * plan.
		 */
		private boolean isValid = false;

		private static final String DISCOUNT_CODE_URL = "http://newsportal.example/ipaddiscountxml";

		Reader reader;
		Serializer serializer = new Persister();
		String xmlData;

		DiscountList discountList = new DiscountList();
		Subscription subscription;

		@Override
		protected Object doInBackground(Object... params) {
			discountCode = (String) params[0];
			subscription = (Subscription) params[1];

			xmlData = GetXmlData.getXMLfromURL(DISCOUNT_CODE_URL);
			try {
				reader = new StringReader(xmlData);
				// Non-strict parsing, so XML elements that are not mapped in DiscountList are
				// skipped instead of failing.
				discountList = serializer.read(DiscountList.class, reader, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return discountList;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result instanceof DiscountList) {
				DiscountList dscList = (DiscountList) result;
				ArrayList<Discount> listDiscount = dscList.getDiscountList();
				for (int i = 0; i < listDiscount.size(); i++) {
					Discount discount = listDiscount.get(i);
					String discTitle = discount.getTitle();
					// The match ignores case, and the loop stops at the first coupon whose title
					// matches.
					if (discTitle.equalsIgnoreCase(discountCode)) {
						checkIfCouponIsValid(discount);
						isValid = true;
						break;

					}
				}
				// "Invalid Coupon" appears only when no title matched. A matched coupon that is
				// refused is handled inside checkIfCouponIsValid.
				if (!isValid)
					showMessageDialog("Invalid Coupon");
			}
		}

		/**
		 * The coupon applies when its applicable-for text contains the plan title and its status
		 * is 1. Only the "Percentage" type changes the amounts; other types still report success
		 * and disable the button. Status 0 reports expiry, and any other mismatch shows nothing.
		 */
		void checkIfCouponIsValid(Discount discount) {
			String subsTitle = subscription.getTitle();
			if (discount.getApplicableFor().contains(subsTitle) && discount.getStatus() == 1) {
				if (discount.getCouponType().equals("Percentage")) {
					int percentage = discount.getCouponValue();
					int totalPrice = subscription.getPrice();

					// Integer math: price 1000 at 10 percent gives a discount of 100 and a final
					// price of 900, then tax 126 and total 1026. Price 999 at 15 percent gives
					// 14985/100 = 149, so the final price is 850.
					int finalPrice = totalPrice - ((totalPrice * percentage) / 100);

					layDiscountAmt.setVisibility(View.VISIBLE);
					txtDiscountAmt.setText(""+(totalPrice * percentage) / 100);
					txtSubscriptionRate.setText(""+subscription.getPrice());
					txtServiceTax.setText(""+CalculateTaxAmt(finalPrice));
					priceTxt.setText(""+CalculateTotalAmt(finalPrice));
				} 
				showMessageDialog("Coupon applied successfully");
				// Disabling the button stops a second coupon being applied until a new plan is
				// picked.
				findViewById(R.id.dscntBut).setEnabled(false);

			} else if (discount.getStatus() == 0)
				showMessageDialog("Coupon has expired");

		}
	}

	// POST User Subscribe
	class SubscribeAsync extends AsyncTask<Void, Void, Object> {
		private static final String LOGIN_URL = "https://www.newsportal.example/ipadxml/user/register";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog.show();
		}

		@Override
		protected Object doInBackground(Void... params) {

			// Builds a URL-encoded form from the validated fields and runs a blocking POST,
			// returning the response body as a String.
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(LOGIN_URL);

			try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			nameValuePairs.add(new BasicNameValuePair("name", "appuser"));
			nameValuePairs.add(new BasicNameValuePair("mail", emailId));
			// Each account gets its own random password.
			nameValuePairs.add(new BasicNameValuePair("pass", new BigInteger(130, new SecureRandom()).toString(32)));
			nameValuePairs.add(new BasicNameValuePair("roles", "subscriber"));
			nameValuePairs.add(new BasicNameValuePair("field_user_first_name[und][0][value]", firstname));
			nameValuePairs.add(new BasicNameValuePair("field_user_last_name[und][0][value]", secondname));
			nameValuePairs.add(new BasicNameValuePair("field_user_job_title[und][0][value]", jobTitle));
			nameValuePairs.add(new BasicNameValuePair("field_user_company[und][0][value]", organization));
			nameValuePairs.add(new BasicNameValuePair("field_user_address_line1[und][0][value]", address));
			nameValuePairs.add(new BasicNameValuePair("field_user_postal_code[und][0][value]", pincode));
			nameValuePairs.add(new BasicNameValuePair("field_user_mobile[und][0][value]", mobile));
			nameValuePairs.add(new BasicNameValuePair("field_user_terms[und][0][value]", isAgree? "1" : "0"));
			nameValuePairs.add(new BasicNameValuePair("field_user_city[und][0][value]", city));
			nameValuePairs.add(new BasicNameValuePair("field_user_plan[und]",  Integer.toString(planCode)));
			nameValuePairs.add(new BasicNameValuePair("field_user_state[und][0][value]", "user_login"));
			nameValuePairs.add(new BasicNameValuePair("field_user_payment_mode[und]", paymentMode));
			nameValuePairs.add(new BasicNameValuePair("form_id", "user_register"));
			
			nameValuePairs.add(new BasicNameValuePair("field_daily_dordatia_newsletter[und]", isDailyNews? "1" : "0"));
			nameValuePairs.add(new BasicNameValuePair("field_dordatia_announcements[und]", isAnnouncement? "1" : "0"));
			nameValuePairs.add(new BasicNameValuePair("field_occasional_third_party[und]", isThirdParty? "1" : "0"));
			

			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			 
			// Prepare for the response
			ResponseHandler<String> strResponseHandler = new BasicResponseHandler();

			// Execute the request.
			return client.execute(request, strResponseHandler);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			JSONObject jsonObj;
			// The body is expected to be JSON. Any text containing "form_errors" is treated as an
			// already-registered user before orderid is read.
			String jsonStr = (String) result;
			try {
				jsonObj = new JSONObject(jsonStr);
				if (jsonStr.contains("form_errors")) {
					prog.dismiss();
					showMessageDialog("User is already registered and active");
				} else {
					// Both orderid and uid must be present; if either is missing, getLong throws
					// and the catch below only logs it.
					long orderId = jsonObj.getLong("orderid");
					long uid = jsonObj.getLong("uid");

					// An online order opens SubscribePaymentActivity with the payment query
					// string. amount is the discounted total with tax, and uid goes in as
					// Merchant_Param.
					if (orderId > 0 && paymentMode.equals("Online")) {
						String url = PAYMENT_URL + "Merchant_Id=MERCHANT_ID_PLACEHOLDER" + "&Amount=" + amount + "&Order_Id=" + orderId +
								"&Redirect_Url=http://www.newsportal.example/subscription/paymentconfirmation" + "&Checksum=253433354" + "&billing_cust_name=" + firstname + " " + secondname +
								"&billing_cust_address=" + address + "&billing_cust_country=" + country + "&billing_cust_state=" + state + "&billing_zip=" + pincode + "&billing_cust_tel=" +
								mobile + "&billing_cust_email=" + emailId + "&delivery_cust_name=" + firstname + " " + secondname + "&delivery_cust_address=" + address +
								"&delivery_cust_country=" + country + "&delivery_cust_state=" + state + "&delivery_cust_tel=" + mobile + "&delivery_cust_notes=Note for newsportal" +
								"&Merchant_Param=" + uid + "&billing_cust_city=" + city + "&billing_zip_code=" + pincode + "&delivery_cust_city=" + city + "&delivery_zip_code=" + pincode +
								"&WorkingKey=WORKING_KEY_PLACEHOLDER";

						Intent intent = new Intent(SubscribeActivity.this, SubscribePaymentActivity.class);
						intent.putExtra("URL", url);
						prog.dismiss();
						startActivity(intent);
					}
					else if(orderId > 0 && paymentMode.equals("Offline")){

						Intent intent = new Intent(SubscribeActivity.this, OfflineSubscriptionActivity.class);
						prog.dismiss();
						startActivity(intent);
					}
					else {
						prog.dismiss();
						utils.showMessageDialog(SubscribeActivity.this, "User is already registered and active");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Price plus its integer tax: 1000 gives 1140.
	 */
	public int CalculateTotalAmt(int price )
	{
		return price+CalculateTaxAmt(price);
	}
	public int CalculateTaxAmt(int price)
	{
		// Fourteen percent with integer division, so fractions are dropped: 999 gives 13986/100 =
		// 139. A very large price can overflow int in the multiplication.
		return ((price*14)/100);
	}

}
