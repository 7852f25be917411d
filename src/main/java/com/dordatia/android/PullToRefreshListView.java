/*
 * Tracks one pull gesture in onTouchEvent, using downY as the anchor and state as a three-step
 * machine, while setState keeps the header's image, spinner and text in step with state. A pull
 * can only start when the touch lands while row 0 is visible. While REFRESHING, every touch goes
 * straight to ListView until the owner calls onRefreshComplete.
 */
package com.dordatia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView whose first row is the pull_to_refresh_header. Pulling the list down from its top
 * past a threshold and letting go shows "refreshing" and calls the OnRefreshListener;
 * onRefreshComplete() puts the header back.
 */
public class PullToRefreshListView extends ListView {

	/** How far, in dp, the header must be pulled before a release refreshes. */
	private static final int REFRESH_DISTANCE_DP = 60;
	/** The finger moves this much farther than the header does. */
	private static final float PULL_RESISTANCE = 1.7f;

	/**
	 * PULL_TO_REFRESH doubles as the idle state; whether a pull is on screen is told by the
	 * header's visibility, not by the state.
	 */
	private static enum State {
		PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private State state;
	private View headerContainer;
	private ImageView image;
	private ProgressBar spinner;
	private TextView text;
	/**
	 * Y of the ACTION_DOWN that may start a pull, or -1 when the touch began away from the top or
	 * no gesture is active; any negative value disables pulling.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// A list measures even its gone rows, so the header sits in a container that is empty
		// while the header is hidden.
		LinearLayout container = new LinearLayout(getContext());
		headerContainer = LayoutInflater.from(getContext()).inflate(
				R.layout.pull_to_refresh_header, container, false);
		container.addView(headerContainer);
		image = (ImageView) headerContainer.findViewById(R.id.image);
		spinner = (ProgressBar) headerContainer.findViewById(R.id.spinner);
		text = (TextView) headerContainer.findViewById(R.id.text);
		// Added as a non-selectable header, so it is row 0 of the list, which is the row
		// setSelection(0) keeps in view during a pull.
		addHeaderView(container, null, false);
		// The state is set before hiding, so the header already shows the pull prompt the first
		// time it appears.
		setState(State.PULL_TO_REFRESH);
		headerContainer.setVisibility(View.GONE);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Ends a refresh: the header hides and a new pull can start. */
	public void onRefreshComplete() {
		setState(State.PULL_TO_REFRESH);
		// The padding is cleared before hiding, so the next pull grows from zero rather than from
		// the last pull's height.
		headerContainer.setPadding(0, 0, 0, 0);
		headerContainer.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == State.REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is armed only while the first row is on screen; touching while scrolled to
			// row 5 leaves downY at -1, and the list scrolls normally.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves at or above the anchor go to ListView and leave the header as the last
			// downward move set it.
			if (downY >= 0 && event.getY() > downY) {
				// The finger travel is damped: a 170 px drag gives pulled = 100 and a top padding
				// of 50. At density 2.0, refreshDistance is 120, so the header only switches to
				// release after about 206 px of travel.
				int pulled = (int) ((event.getY() - downY) / PULL_RESISTANCE);
				headerContainer.setVisibility(View.VISIBLE);
				headerContainer.setPadding(0, pulled / 2, 0, 0);
				setState(pulled > refreshDistance() ? State.RELEASE_TO_REFRESH
						: State.PULL_TO_REFRESH);
				// Keeps the list at its top while the header grows; returning true consumes the
				// move, so ListView does not scroll as well.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL is handled like UP, so a gesture taken over by a parent still refreshes if it was
		// past the threshold.
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (state == State.RELEASE_TO_REFRESH) {
				setState(State.REFRESHING);
				// The header stays shown at its natural height. The listener runs synchronously on
				// the UI thread and must later lead to onRefreshComplete, or touches keep
				// bypassing the pull logic.
				headerContainer.setPadding(0, 0, 0, 0);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
				return true;
			} else if (headerContainer.getVisibility() == View.VISIBLE) {
				onRefreshComplete();
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private int refreshDistance() {
		// Converts dp to pixels; density 1.5 gives 90 px.
		return (int) (REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);
	}

	private void setState(State state) {
		this.state = state;
		switch (state) {
		case PULL_TO_REFRESH:
			spinner.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			// Rotations of 0 and 180 flip the same image between the two prompts; REFRESHING
			// leaves the rotation alone because it hides the image.
			image.setRotation(0);
			text.setText(R.string.ptr_pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			spinner.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			image.setRotation(180);
			text.setText(R.string.ptr_release_to_refresh);
			break;
		case REFRESHING:
			spinner.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			text.setText(R.string.ptr_refreshing);
			break;
		}
	}
}
