/*
 * Touch listener that mirrors an enabled container's press state onto all its descendants, so
 * child views draw as pressed while the group is touched.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class PressStateTouchListener implements View.OnTouchListener{

	final VoipActivity activity;

	PressStateTouchListener(VoipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof ViewGroup && v.isEnabled()) {
			ViewGroup viewGroup = (ViewGroup) v;
			// Down presses the children, move leaves them as they are, and any other action, such
			// as up or cancel, releases them.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setChildrenPressed(viewGroup, true);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				setChildrenPressed(viewGroup, false);
				break;
			}
		}
		// Returning false leaves the event to the view's own touch and click handling.
		return false;
	}

	public void setChildrenPressed(ViewGroup viewGroup, boolean pressed) {
		int children = viewGroup.getChildCount();
		for (int i = 0; i < children; i++) {
			viewGroup.getChildAt(i).setPressed(pressed);
			// Recursion reaches nested groups at any depth.
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				setChildrenPressed(
						(ViewGroup) viewGroup.getChildAt(i), pressed);
			}
		}
	}

}
