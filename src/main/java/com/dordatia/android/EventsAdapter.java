/*
 * Shows each event as a row with its date and title in the bold font and its venue address in the
 * normal font, both set through Utils. getView inflates a new row on every call and reads events
 * from the list given to the constructor, which is the same list passed to the ArrayAdapter base.
 */
package com.dordatia.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dordatia.android.datamodels.event;

import java.util.List;

public class EventsAdapter extends ArrayAdapter<event> {
	List<event> eventList;
	LayoutInflater inflater;
	Utils utils;

	public EventsAdapter(Context context, int resource, int textViewResourceId,
			List<event> objects) {
		super(context, resource, textViewResourceId, objects);
		this.eventList = objects;
		 // The inflater and Utils are created once per adapter and shared by every row that
		 // getView builds.
		 inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		 utils=new Utils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		event ev = eventList.get(position);
		View v = inflater.inflate(R.layout.events_item, null);
		TextView dateText = (TextView) v.findViewById(R.id.date);
		dateText.setText(ev.date);
		utils.ChangeFontsBold(dateText);
		TextView venueText = (TextView) v.findViewById(R.id.venue);
		venueText.setText(ev.address);
		utils.ChangeFontsNormal(venueText);
		TextView titleText = (TextView) v.findViewById(R.id.title);
		titleText.setText(ev.title);
		utils.ChangeFontsBold(titleText);
		
		return v;
	}

}
