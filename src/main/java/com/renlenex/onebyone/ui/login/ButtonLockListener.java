/*
 * Animation listener that makes the login button unclickable while the panel's fade-in runs, and
 * clickable again when it ends.
 */
package com.renlenex.onebyone.ui.login;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * LoginPanel attaches one instance to its fade-in animation.
 */
class ButtonLockListener implements AnimationListener {
	final LoginPanel panel;
	ButtonLockListener(LoginPanel loginPanel) {
		panel=loginPanel;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	    panel.loginButton.setClickable(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	    panel.loginButton.setClickable(true);
	}
}
