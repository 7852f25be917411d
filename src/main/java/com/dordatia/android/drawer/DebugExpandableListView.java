/*
 * The height comes from setRows, not from the adapter: after the normal measure, onMeasure
 * replaces the height with rows times one row plus one divider. rows starts at 0, so the view is
 * zero tall until setRows is called, and requestLayout makes a new count take effect.
 */
package com.dordatia.android.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The level-2 list nested in the drawer's list. A list inside a list would measure one row tall,
 * so it is told how many rows it shows and measures that tall.
 */
public class DebugExpandableListView extends ExpandableListView {

	/** Height of one drawer row (child3_row, inner_child_row), in dp. */
	private static final int ROW_HEIGHT_DP = 40;

	private int rows;

	public DebugExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRows(int rows) {
		this.rows = rows;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, density 2.0 with a 2 px divider gives 82 px a row, so setRows(3) makes the
		// view 246 px tall.
		int rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density)
				+ getDividerHeight();
		setMeasuredDimension(getMeasuredWidth(), rows * rowHeight);
	}
}
