/*
 * Handles the error dialog button. When the network is available it restores the dial listener on
 * the dial button and requests the account info again, then dismisses the dialog; offline it only
 * dismisses the dialog.
 */
package com.renlenex.onebyone.ui.voip;

import android.view.View;

import com.renlenex.onebyone.utils.NetworkUtils;

class DialogDismissListener implements View.OnClickListener {

	final VoipActivity activity;

	DialogDismissListener(VoipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable()) {
			activity.dialButton.setOnClickListener(activity.dialClickListener);
			activity.requestVoipInfo();
			activity.errorDialog.dismiss();
		} else {
			activity.errorDialog.dismiss();
		}

	}
}
