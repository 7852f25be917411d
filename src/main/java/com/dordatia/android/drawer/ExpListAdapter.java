/*
 * Adapter for the drawer's expandable menu, built on the four-level category table passed in. Each
 * top-level group takes its title from row 0. Group 1 lists its entries as plain rows, group 2
 * gets one child that is a nested DebugExpandableListView of its entries and sub-items, and every
 * other group has none. The nested list gets a fixed row count and a Level2GroupExpandListener,
 * which recounts rows and lays out the outer list again when a nested group toggles. The activity
 * sets the highlight through setPosition, and expansion callbacks set expandConsumer, which
 * decides whether a newly built nested list gets a simulated tap.
 */
package com.dordatia.android.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatia.android.R;
import com.dordatia.android.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpListAdapter extends BaseExpandableListAdapter 
{
    private static final String LOG_TAG = "ExpListAdapter";
    private static final String KEY_GROUP_NAME = "groupName";
    private static final String KEY_CHILD_NAME = "childName";
    private static final String KEY_CHILD_SUBTITLE = "childSubtitle";
    /**
     * True when the last group expanded or collapsed was group 2; getChildView then fires a tap on
     * the new nested list.
     */
    Boolean expandConsumer = true;
    private Context context;
    private ExpandableListView topExpList;
    private LayoutInflater inflater;
    private String[][][][] listdesc;
    /**
     * Holds the nested list built for each top-level group, indexed by group position; only group
     * 2's slot is ever filled.
     */
    private DebugExpandableListView[] listViewCache;
    Utils utils;
    ExpandableListView.OnChildClickListener innerChildListener;
    public ExpListAdapter(Context context,
            ExpandableListView topExpList, String[][][][] listdesc,ExpandableListView.OnChildClickListener innerChildListener) 
    {
        this.context = context;
        this.topExpList = topExpList;
        this.innerChildListener = innerChildListener;
        utils = new Utils(context);
        this.listdesc = listdesc;
        inflater = LayoutInflater.from(context);
        listViewCache = new DebugExpandableListView[listdesc.length];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) 
    {
        // Returns the whole entry with all its rows, not a single name.
        return listdesc[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) 
    {
        // Packs group and child into one id: group 1, child 3 gives 1027. Ids stay distinct
        // between children while child positions stay below 1024.
        return (groupPosition * 1024 + childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) 
    {
        View v = null;
        // Plain children show the entry title, field [0][1] of its row 0; for example, group 1,
        // child 0 shows "M & A".
        if(groupPosition != 2)
        {
       
        v = inflater.inflate(R.layout.child3_row, null);
        TextView childTxt = (TextView)v.findViewById(R.id.childname);
        utils.ChangeFontsBold(childTxt);
        childTxt.setText(listdesc[groupPosition][childPosition][0][1]);
        }
        else
        {
        // First get the level 2 expandable list view
        
        v = inflater.inflate(R.layout.inner_exp_listview, null);
        // For Sectors the count starts at 6 rows, one per sector.
        DebugExpandableListView level2List = (DebugExpandableListView)
                v.findViewById(R.id.debugExpandableListView);
        // Passing null counts every level-2 group as collapsed
        level2List.setRows(calculateRowCount(groupPosition, null));
        
        // Level-2 groups come from each entry's title row and their children from the remaining
        // rows; only the name keys are bound to views.
        level2List.setAdapter(new DebugSimpleExpandableListAdapter(
                context, 
                // Group list
                createGroupList(groupPosition), 
                // Group layout
                R.layout.child3_row, 
                // Group list fields 
                new String[] { KEY_GROUP_NAME }, 
                // View ids corresponding to the above array
                new int[] { R.id.childname }, 
                // The second level of the ArrayList object
                createChildList(groupPosition), 
                // Child layout
                R.layout.inner_child_row, 
                // list of fields
                new String[] { KEY_CHILD_NAME }, 
                // list of layout elements correspoding to above fields
                new int[] { R.id.childname }
                ));
        Level2GroupExpandListener listener = 
            new Level2GroupExpandListener(groupPosition);
        // Taps on nested groups go to the row-recounting listener; taps on sub-items go to the
        // activity's listener.
        level2List.setOnGroupClickListener(listener);
        level2List.setOnChildClickListener(innerChildListener);
        // A transparent indicator hides the default expand arrow of the nested list.
        level2List.setGroupIndicator(context.getResources().getDrawable(android.R.color.transparent));
        listViewCache[groupPosition] = level2List;
        if(expandConsumer)
        {
        // Simulates a tap on flat row childPosition, which is 0 for group 2's only child. That is
        // the first nested group, so the listener above expands it and recounts rows.
        level2List.performItemClick(v, childPosition, level2List.getItemIdAtPosition(childPosition));
        }
        // The nested list itself, not the inflated wrapper, is returned as the child row.
        v = level2List;
        
        }

        
        return v;
    }

    /*
     * Group 1 shows one child per entry, group 2 a single child holding
     * the level-2 list, every other group none.
     */
    @Override
    public int getChildrenCount(int groupPosition) 
    {
        int count = 0;
        if(groupPosition != 2)
        {
        count = 0;
        }
        else
        {
            count = 1;
        }
        // Group 1 replaces the count above with its entry count, 4 for Deals.
        if(groupPosition == 1)
        	count = listdesc[groupPosition].length;
        
            
        
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) 
    {
        // The title is the first field of row 0, for example "Sectors" for group 2.
        return listdesc[groupPosition][0][0][0];
    }

    @Override
    public int getGroupCount() 
    {
    	return listdesc.length;
    }

    @Override
    public long getGroupId(int groupPosition) 
    {
        return (groupPosition * 1024);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
    		View convertView, ViewGroup parent)
    {
        // Get the group view
        View v = inflater.inflate(R.layout.group_row, parent, false);
        String groupTitle = (String)getGroup(groupPosition);
        TextView groupText = (TextView)v.findViewById(R.id.groupname);
        utils.ChangeFontsBold(groupText);
        // The highlight follows the index stored through setPosition; -1 clears it.
        if (getPosition() == groupPosition && getPosition() != -1) 
        {
        	groupText.setTextColor(context.getResources().getColor(R.color.themeTxtColor));
        }
        else
        {
        	groupText.setTextColor(context.getResources().getColor(R.color.themeTxtColor1));
        }
        if (groupTitle != null)
        {
            groupText.setText(groupTitle);
        }
        
        ImageView arrow = (ImageView)v.findViewById(R.id.groupArrow);
        // Only the two groups that have children switch to the expanded arrow.
        if(isExpanded && (groupPosition == 1 || groupPosition == 2))
        {
        	arrow.setImageResource(R.drawable.group_arrow_expnd);
        }
        else
        {
        	arrow.setImageResource(R.drawable.group_arrow_selector);
        }
        
        return v;
    }

    @Override
    public boolean hasStableIds() 
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        return true;
    }
    @Override
    public void onGroupCollapsed(int groupPosition)
    {
    	// Any group other than 2 clears expandConsumer and group 2 sets it, so the flag reflects
    	// the last group toggled; onGroupExpanded below keeps the same rule.
    	if(groupPosition != 2)
    	{
    	expandConsumer = false;
    	}
    	else
    	{
    	expandConsumer = true;
    	}
    }
    @Override
    public void onGroupExpanded(int groupPosition)
    {
    	if(groupPosition != 2)
    	{
    	expandConsumer = false;
    	}
    	else
    	{
    	expandConsumer = true;
    	}
    }
    /*
     * Builds the level-2 group list for SimpleExpandableListAdapter:
     * one Map per entry, keyed "groupName", holding the entry's title.
     */
    private List<HashMap<String, String>> createGroupList(int level1) 
    {
        List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        // For Sectors this gives six maps, from "Consumer" through "Finance".
        for (int i = 0; i < listdesc[level1].length; ++i)
        {
            HashMap<String, String> m = new HashMap<String, String>();
            m.put(KEY_GROUP_NAME, listdesc[level1][i][0][1]);
            result.add(m);
        }
        return result;
    }

    /*
     * Builds the level-2 child lists for SimpleExpandableListAdapter:
     * one list per group, each holding Maps with the keys "childName"
     * and "childSubtitle".
     */
    private List<ArrayList<HashMap<String, String>>> createChildList(int level1) 
    {
        ArrayList<ArrayList<HashMap<String, String>>> result = 
            new ArrayList<ArrayList<HashMap<String, String>>>();
     for (int i = 0; i <listdesc[level1].length; ++i) 
    {
            // Second-level lists
        
    	 ArrayList<HashMap<String, String>> secList = new ArrayList<HashMap<String, String>>();
        	 // n starts at 1 to skip the title row. KEY_CHILD_SUBTITLE takes the row's second field.
        	 for (int n = 1; n < listdesc[level1][i].length; n++)  
            {
                HashMap<String, String> child = new HashMap<String, String>();
                
                // For example, Consumer yields four maps, FMCG through Retail, each with an empty
                // subtitle.
                child.put(KEY_CHILD_NAME, listdesc[level1][i][n][0]);
                child.put(KEY_CHILD_SUBTITLE, listdesc[level1][i][n][1]);
                secList.add(child);
            }
            result.add(secList);
        }
        return result;
    }

    /*
     * This calculates the number of rows present in level2 listview
     * level2view can be null, then every group counts as collapsed.
     */
    private int calculateRowCount(int level1, ExpandableListView level2view)
    {
        // Counts one row per level-2 group plus the sub-items of each open one. For Sectors with
        // Infrastructure open: 6 + (7 - 1) = 12.
        int level2GroupCount = listdesc[level1].length;
        int rowCtr = 0;
        for (int i = 0; i < level2GroupCount; ++i) 
        {
            ++rowCtr;
            if (level2view != null && level2view.isGroupExpanded(i)) 
            {
                rowCtr += listdesc[level1][i].length - 1;
            }
        }
        return rowCtr;
    }
    /**
     * Index of the highlighted top-level group. As an int field it starts at 0, so group 0 is
     * drawn highlighted until setPosition is called.
     */
    int position;
    
    public int getPosition()
    {
    	return position;
    }
    
    public void setPosition(int position)
    {
    	this.position=position;
    }
    /*
     * This class is needed because when the group is expanded,
     * we need to re-calculate the number of rows to be shown in the listview
     */
    class Level2GroupExpandListener implements 
              ExpandableListView.OnGroupClickListener,
              ExpandableListView.OnChildClickListener
    {
        // Group position in the level-1 ExpandableListView
        private int level1GroupPosition;
        
        public Level2GroupExpandListener(int level1GroupPosition)
        {
            this.level1GroupPosition = level1GroupPosition;
        }
        
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                     int groupPosition, long id) 
        {
            // Toggles the group here and returns true below, so the list does not toggle it a
            // second time.
            if (parent.isGroupExpanded(groupPosition)) 
            {
                parent.collapseGroup(groupPosition);
            }
            else 
            {
                parent.expandGroup(groupPosition);
            }

            if (parent instanceof DebugExpandableListView) 
            {
                DebugExpandableListView level2List = (DebugExpandableListView)parent;
                // The nested list's height comes from the count given to setRows, so it is
                // recomputed after every toggle.
                level2List.setRows(calculateRowCount(level1GroupPosition, parent));
            }
            // Request re-layout since we changed the number of rows to display
            topExpList.requestLayout();
            return true;
            
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) 
        {
        	return false;
        }
    }
    
    
}
