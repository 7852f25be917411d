/*
 * Callback interface receiving a ScrollViewExt with its new and previous x and y scroll offsets.
 */
package com.dordatia.android;

public interface ScrollViewListener {
	void onScrollChanged(ScrollViewExt scrollView,
            int x, int y, int oldx, int oldy);

}
