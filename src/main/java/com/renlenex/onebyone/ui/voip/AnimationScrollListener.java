package com.renlenex.onebyone.ui.voip;

import android.widget.AbsListView;

import com.renlenex.onebyone.ui.voip.widget.AnimationLayout;

/**
 * Locks row swiping while the list is dragged.
 */
class AnimationScrollListener implements AbsListView.OnScrollListener {
	final VoipRecentCallsActivity activity;

	AnimationScrollListener(VoipRecentCallsActivity paramVoipRecentCallsActivity) {
		this.activity = paramVoipRecentCallsActivity;
	}

	public void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		

		boolean enabled = false;

		// Touch scrolling disables row scrolling, while idle and fling enable it. Any state change
		// also cancels each visible row's animation.
		if (paramInt == 1) { // SCROLL_STATE_TOUCH_SCROLL
			enabled = false;
		} else {
			enabled = true;
		}

		// if be scrolling, so unable to scroll
		// and slide.
		int i = paramAbsListView.getChildCount();

		for (int j = 0; j < i; ++j) {
			// Every list child must be an AnimationLayout, or this cast throws ClassCastException.
			AnimationLayout layout = (AnimationLayout) paramAbsListView
					.getChildAt(j);
			layout.setScollable(enabled);
			layout.cancelAnimation();
		}
	}
}
