/*
 * Click listener that sends any tap on its view to the VoIP screen's server-error display.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

class ActionClickListener implements View.OnClickListener{

	final VoipActivity activity;

	ActionClickListener(VoipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showServerError();
		
	}

}
