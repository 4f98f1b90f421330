/*
 * Click listener on the panel's arrow that asks the panel to toggle; toggle ignores taps made
 * during an animation.
 */
package com.renlenex.onebyone.ui.login;

import android.view.View;
import android.view.View.OnClickListener;

/*package*/ class PanelToggleClickListener implements OnClickListener {
	final LoginPanel panel;
	PanelToggleClickListener(LoginPanel loginPanel) {
		panel=loginPanel;
	}
	@Override
	public void onClick(View v) {
	    panel.toggle();
	}
}
