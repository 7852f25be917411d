package com.dordatia.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dordatia.android.datamodels.event;

import java.util.List;

/**
 * Builds each event row from the list given to the constructor, the same list the ArrayAdapter
 * holds.
 */
public class EventsAdapter extends ArrayAdapter<event> {
	List<event> evenList;
	LayoutInflater inflater;
	Utils utils;

	public EventsAdapter(Context context, int resource, int textViewResourceId,
			List<event> objects) {
		super(context, resource, textViewResourceId, objects);
		this.evenList = objects;
		 inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		 utils=new Utils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		event ev = evenList.get(position);
		// A new row is inflated on every call and convertView is not reused. No state is carried
		// over, but each call allocates a view.
		View v = inflater.inflate(R.layout.events_item, null);
		TextView tv2 = (TextView) v.findViewById(R.id.date);
		tv2.setText(ev.date);
		utils.ChangeFontsBold(tv2);
		TextView tv3 = (TextView) v.findViewById(R.id.venue);
		tv3.setText(ev.address);
		utils.ChangeFontsNormal(tv3);
		TextView tv1 = (TextView) v.findViewById(R.id.title);
		tv1.setText(ev.title);
		utils.ChangeFontsBold(tv1);
		
		return v;
	}

}
