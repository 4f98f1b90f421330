/*
 * Wraps a screen's reply listener for requests started by a refresh; success and error take the
 * same path, and a null wrapped listener only ends the refresh.
 */
package com.renlenex.onebyone.ui.widget.pushlist;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;

/**
 * Ends the helper's refresh, then hands the reply to the screen's listener.
 */
class PushResponseListener implements ResponseListener {
	final PushListHelper helper;
	final ResponseListener listener;

	PushResponseListener(PushListHelper helper, ResponseListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void onSuccess(ResponseData response) {
		// Done first, so the header is hidden and pulls are tracked again even if the wrapped call
		// throws.
		helper.onRefreshComplete();
		if (listener != null) {
			listener.onSuccess(response);
		}
	}

	@Override
	public void onError(ResponseData response) {
		helper.onRefreshComplete();
		if (listener != null) {
			listener.onError(response);
		}
	}
}
