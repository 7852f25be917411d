/*
 * Shows fixed offline-payment instructions to a new premium subscriber and offers a way back to
 * the main data screen. The instruction HTML is wrapped in a styled html/body shell and turned
 * into spans with Html.fromHtml for a TextView. btnClicked handles the drawer button by returning
 * to DataLoaderActivity.
 */
package com.dordatia.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dordatia.android.R;

public class OfflineSubscriptionActivity extends Activity {
	
	public static final String TAG = OfflineSubscriptionActivity.class.getSimpleName();
	private String body ="<div style=\"text-align: left; line-height:18px; font-sze:12px;\"><span class=\"print-link\"></span>"
			+ "<p> Thank you for subscribing to NewsPortal premium account.</p>"
			+ "<p>You have chosen offline payment mode, so your account will be active only after we receive your payment.</p>"
			+ "<p>For subscription amount, please refer to <a href=\"/user/register\">premium account subscription page</a></p>"
			+ " <p>Please draw cheque/DD in favor of:</p>"
			+ "<p><strong>\"Example Publishing Pvt Ltd\"</strong> payable in New Delhi and should be couriered to:</p>"
			+ "<p>Jane Doe<br>Subscriptions Department<br><strong>Example Publishing Pvt. Ltd.</strong><br>1, Example Street, Sample City - 000000<br>Ph : +00000-0000000</p>"
			+ "<p>You can also directly deposit cash or submit cheque&nbsp; to our ICICI Bank a/c:</p>"
			+ "<p>Account name: <strong>Example Publishing Pvt. Ltd.</strong><br>Account no: <strong>000000000000</strong>"
			+ "<br>Branch Name: Example Branch<br>IFSC Code: XXXX0000000</p>"
			+ "<p>Please attach a note along or email us at <a href=\"mailto:subscription@newsportal.example\">subscription@newsportal.example</a>"
			+ " with details of the transaction, subscriber name, organization, address, contact no. &amp; E-mail ID. </p>"
			+ "<p>If you have any queries, please email on subscription@newsportal.example or call Jane Doe on 00-000-0000000.</p></div>";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_subscr_layout);
        
        // Wraps the stored fragment in a page shell once per onCreate; body is an instance field,
        // so each new activity instance starts again from the plain fragment.
        body = "<html><body style=\"font-family:helvetica;color:#1e7796;background-color:#ffffff\">"+ body+"</body></html>";
        TextView txtView = (TextView) findViewById(R.id.webview);
        // The SPANNABLE buffer type keeps the spans from Html.fromHtml so the links and bold text
        // are rendered.
        txtView.setText(Html.fromHtml(body), TextView.BufferType.SPANNABLE);
	}
	
	/**
	 * Public and taking a View, so it can serve as a click handler that branches on the clicked
	 * view's id. Only the drawer button does anything; any other id falls through to the empty
	 * default.
	 */
	public void btnClicked(View view) {
		
    	switch (view.getId()) {
    	case R.id.drawerBut:
    		Intent intent = new Intent(OfflineSubscriptionActivity.this, DataLoaderActivity.class);
    		// CLEAR_TOP reuses an existing DataLoaderActivity and finishes the activities above
    		// it. This activity then finishes as well, so it is not left on the back stack.
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    		finish();
    		break;
		default:
			
			break;
		}
    }

}
