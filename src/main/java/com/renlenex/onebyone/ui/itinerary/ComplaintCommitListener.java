/*
 * Handles the reply to a complaint submission: both outcomes first dismiss the activity's progress
 * indicator, then success finishes the activity and an error leaves it open with a failure message
 * dialog.
 */
package com.renlenex.onebyone.ui.itinerary;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;

class ComplaintCommitListener implements ResponseListener {
	final ComplaintEditActivity activity;
	
	ComplaintCommitListener(ComplaintEditActivity activity) {
		this.activity = activity;
	}
	
	public void onSuccess(ResponseData data) {
		activity.dismissProgress();
		activity.finish();
	}

	public void onError(ResponseData data) {
		activity.dismissProgress();
		DialogUtils.showMessageDialog("", 
				activity.getString(R.string.complaint_commit_failed), activity);
	}
}
