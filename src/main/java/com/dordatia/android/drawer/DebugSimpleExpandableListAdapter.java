/*
 * Adds nothing to SimpleExpandableListAdapter. groupData rows map through the groupFrom keys onto
 * the groupTo view ids, and childData holds one list of maps per group, in the same order as
 * groupData.
 */
package com.dordatia.android.drawer;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * The adapter of the drawer's nested Sectors list: level-2 groups and their children.
 */
public class DebugSimpleExpandableListAdapter extends SimpleExpandableListAdapter {

	public DebugSimpleExpandableListAdapter(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData,
				childLayout, childFrom, childTo);
	}
}
