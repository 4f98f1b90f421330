/*
 * Listener on the arrow rotation. It marks a toggle as running from start to end and flips the
 * expanded state when it ends, which lets LoginPanel.toggle ignore taps mid-animation.
 */
package com.renlenex.onebyone.ui.login;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/*package*/ class PanelAnimationListener implements AnimationListener {
	final LoginPanel panel;
	PanelAnimationListener(LoginPanel loginPanel) {
		panel=loginPanel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	    panel.animating = true;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	    panel.animating = false;
	    panel.expanded = !panel.expanded;

	}
}
