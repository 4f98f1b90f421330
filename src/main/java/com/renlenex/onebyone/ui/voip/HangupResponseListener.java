/*
 * Response handler whose error path calls the in-call activity's uploadCallRecord; a success
 * response is ignored.
 */
package com.renlenex.onebyone.ui.voip;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;

class HangupResponseListener implements ResponseListener {
	final VoipInCallActivity activity;

	HangupResponseListener(VoipInCallActivity activity) {
		this.activity = activity;
	}

	public void onError(ResponseData data) {
		this.activity.uploadCallRecord();
	}

	public void onSuccess(ResponseData data) {
	}
}
