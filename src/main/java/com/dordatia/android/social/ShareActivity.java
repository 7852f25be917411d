/*
 * Subclasses fill the three fields. ShareDialog builds a plain-text ACTION_SEND whose subject is
 * the title and whose text is the title, the description when set, and getShareUrl, one per line.
 * It always goes through a chooser titled "Share via".
 */
package com.dordatia.android.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dordatia.android.R;

/**
 * Base of the screens that can share what they show. The subclass sets title, description and
 * shareUrl; ShareDialog hands them to Android's share chooser, which lists the social networks'
 * apps.
 */
public class ShareActivity extends Activity {

	protected String title;
	protected String shareUrl;
	protected String description;
	/** The layout's shareBut view, found once the content view is set. */
	protected View sharebut;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// onContentChanged runs after each setContentView, so sharebut follows the subclass's
		// current layout, and it is null when that layout has no shareBut.
		sharebut = findViewById(R.id.shareBut);
	}

	public void ShareDialog() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + "\n" + (description == null ? "" : description + "\n")
				+ getShareUrl());
		startActivity(Intent.createChooser(send, "Share via"));
	}

	/** The address to share; a screen whose link is markup turns it into the page's address. */
	protected String getShareUrl() {
		return shareUrl;
	}
}
