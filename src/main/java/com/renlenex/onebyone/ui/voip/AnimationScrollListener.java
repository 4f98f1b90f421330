/*
 * On each scroll-state change, walks the list's visible child rows, turning their sliding off
 * while a finger drags the list and back on for idle or fling, and cancels any running row
 * animation.
 */
package com.renlenex.onebyone.ui.voip;

import android.widget.AbsListView;

import com.renlenex.onebyone.ui.voip.widget.AnimationLayout;

class AnimationScrollListener implements AbsListView.OnScrollListener {
	final VoipRecentCallsActivity activity;

	AnimationScrollListener(VoipRecentCallsActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		

		boolean enabled = false;

		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			enabled = false;
		} else {
			enabled = true;
		}

		// if be scrolling, so unable to scroll
		// and slide.
		int i = view.getChildCount();

		for (int j = 0; j < i; ++j) {
			// Every child row must be an AnimationLayout; any other view type makes this cast
			// throw.
			AnimationLayout layout = (AnimationLayout) view
					.getChildAt(j);
			layout.setScollable(enabled);
			layout.cancelAnimation();
		}
	}
}
