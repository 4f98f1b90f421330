/*
 * Touch listener that copies a container's pressed state onto all its descendants. It always
 * returns false, so the event still reaches the view's own click handling.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class PressedStateTouchListener implements View.OnTouchListener {
	final VoipInCallActivity activity;

	PressedStateTouchListener(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only enabled ViewGroups are handled; any other view returns false without changes.
		if ((!(v instanceof ViewGroup))
				|| (!v.isEnabled()))
			return false;
		switch (event.getAction()) {
		// Move keeps the current state, down presses, and up, cancel and others release.
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			setPressedRecursive((ViewGroup) v, true);
			break;
		default:
			setPressedRecursive((ViewGroup) v, false);
		}
		return false;
	}

	/**
	 * Depth-first: each child is set, then its own children.
	 */
	public void setPressedRecursive(ViewGroup viewGroup, boolean pressed) {
		int j = viewGroup.getChildCount();

		for (int i = 0; i < j; ++i) {
			viewGroup.getChildAt(i).setPressed(pressed);
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				setPressedRecursive((ViewGroup) viewGroup.getChildAt(i), pressed);
			}
		}
	}
}
