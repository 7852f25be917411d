/*
 * Builds tappable subscription plan rows inside a LinearLayout supplied by the caller. getView
 * inflates one row per plan, fills in its texts and ticks the first row. Selection state is kept
 * in selectedIndex and viewList. Each selection is reported to the Handler as a Message whose data
 * bundle holds the index under "INDEX".
 */
package com.dordatia.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordatia.android.datamodels.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionPlanAdapter {

	private Context context;
	private List<Subscription> subscriptionList;
	private LayoutInflater layoutInflater;
	private LinearLayout linearLayout;
	/**
	 * Index of the chosen plan. Each row tap updates it, and the initial message sends it.
	 */
	private int selectedIndex;
	/**
	 * Rows in the order they were inflated. Click handlers walk this list to swap tick images, so
	 * after one getView call, entry j is the row for plan j.
	 */
	private ArrayList<View> viewList;
	private Handler handler;

	public static final String TAG = SubscriptionPlanAdapter.class
			.getSimpleName();

	public SubscriptionPlanAdapter(Context context, Handler handler) {
		super();
		this.context = context;

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewList = new ArrayList<View>();

		this.handler = handler;
	}

	public List<Subscription> getSubscriptionList() {
		return subscriptionList;
	}

	public void setSubscriptionList(List<Subscription> subscriptionList) {
		this.subscriptionList = subscriptionList;

	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	public void setLayoutInflater(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getCount() {

		// Throws NullPointerException if setSubscriptionList was never called, since
		// subscriptionList starts as null.
		return subscriptionList.size();
	}

	public Subscription getItem(int position) {

		return subscriptionList.get(position);
	}

	/**
	 * Requires setSubscriptionList and setLinearLayout first. Each call inflates and appends a full
	 * set of rows again.
	 */
	public void getView() {

		for (int i = 0; i < subscriptionList.size(); i++) {
			// A final copy, so each row's click listener captures its own position.
			final int index = i;
			Subscription subscription = subscriptionList.get(index);
			final View convertView = layoutInflater.inflate(
					R.layout.subscrb_plan_item_layout, null);
			ViewHolder holder = new ViewHolder();

			// The first row hides its separator, so no divider sits above the list. INVISIBLE
			// still keeps the separator's space.
			if (i == 0) {
				convertView.findViewById(R.id.separatorView).setVisibility(
						View.INVISIBLE);
			}

			holder.tickImg = (ImageView) convertView
					.findViewById(R.id.tick_image);
			holder.feeTxt = (TextView) convertView.findViewById(R.id.fee_value);
			holder.offerTxt = (TextView) convertView
					.findViewById(R.id.offer_value);
			holder.savingTxt = (TextView) convertView
					.findViewById(R.id.saving_value);
			holder.termTxt = (TextView) convertView
					.findViewById(R.id.term_value);

			// The "" + prefix turns each value into a String, so setText shows text rather than
			// treating an int as a resource id.
			holder.feeTxt.setText("" + subscription.getDescSecond());
			holder.offerTxt.setText("" + subscription.getPrice());
			holder.savingTxt.setText("" + subscription.getDescFirst());
			holder.termTxt.setText("" + subscription.getTitle());

			linearLayout.addView(convertView);

			viewList.add(convertView);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Untick every other row and tick the tapped one, so only the row at index
					// shows as chosen.
					for (int j = 0; j < viewList.size(); j++) {

						ImageView tickImg = (ImageView) viewList.get(j)
								.findViewById(R.id.tick_image);

						if (j != index) {
							tickImg.setImageResource(R.drawable.tick_off);
						} else {
							tickImg.setImageResource(R.drawable.tick2);
							// For example, tapping the third row sets selectedIndex to 2 and sends
							// INDEX 2.
							selectedIndex = index;
							// Notify the handler of the selected plan index.
							Bundle bundle = new Bundle();
							bundle.putInt("INDEX", selectedIndex);
							Message message = new Message();
							message.setData(bundle);
							handler.sendMessage(message);
						}
					}
				}
			});

			// Row 0 is ticked, but the message sends the current selectedIndex. That value is 0
			// unless setSelectedIndex ran before getView.
			if (i == 0) {

				holder.tickImg.setImageResource(R.drawable.tick2);
				// Notify the handler of the initially selected plan index.
				Bundle bundle = new Bundle();
				bundle.putInt("INDEX", selectedIndex);
				Message message = new Message();
				message.setData(bundle);
				handler.sendMessage(message);

			}
		}

	}

	private class ViewHolder {
		private TextView feeTxt;
		private TextView offerTxt;
		private TextView savingTxt;
		private ImageView tickImg;
		private TextView termTxt;

	}

}
