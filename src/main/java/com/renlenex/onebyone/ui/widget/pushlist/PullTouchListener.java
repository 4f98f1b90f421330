package com.renlenex.onebyone.ui.widget.pushlist;

import android.view.MotionEvent;
import android.view.View;

import com.renlenex.onebyone.travel.R;

/**
 * Follows a pull down from the top of the list: the header says "pull" or "release", and letting
 * go past the threshold refreshes. The list still gets every touch for its own scrolling.
 */
class PullTouchListener implements View.OnTouchListener {
	final PushListHelper helper;
	/** Where the pull started, or -1 when none is under way */
	float startY = -1;

	PullTouchListener(PushListHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (helper.refreshing) {
			startY = -1;
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = helper.isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && helper.isAtTop()) {
				startY = event.getY();
			}
			if (startY >= 0) {
				float pulled = event.getY() - startY;
				if (pulled > helper.threshold) {
					helper.showHeader(R.string.push_list_release);
				} else if (pulled > 0) {
					helper.showHeader(R.string.push_list_pull);
				} else {
					helper.onRefreshComplete();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && event.getY() - startY > helper.threshold) {
				startY = -1;
				helper.refresh();
				break;
			}
			startY = -1;
			helper.onRefreshComplete();
			break;
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			helper.onRefreshComplete();
			break;
		}
		return false;
	}
}
