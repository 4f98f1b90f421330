/*
 * Wraps another ResponseListener, storing the latest response and forwarding each success or error
 * to it: directly on the calling thread when no Handler was given, otherwise posted to the
 * Handler's thread. With a null wrapped listener it only stores the data.
 */
package com.renlenex.onebyone.data.net;

import android.os.Handler;

public class DefaultResponseListener implements ResponseListener {
	ResponseListener listener;
	Handler mHandler;
	ResponseData data;

	public DefaultResponseListener(Handler handler,
			ResponseListener listener) {
		this.mHandler = handler;
		this.listener = listener;
	}


	public ResponseData getData() {
		return data;
	}

	public void setData(ResponseData data) {
		this.data = data;
	}

	@Override
	public void onSuccess(final ResponseData data) {
		setData(data);
		if (listener != null) {
			if (mHandler == null) {
				listener.onSuccess(data);
			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Reads the field when it runs, so it delivers whatever response was
						// stored last.
						listener.onSuccess(getData());
					}

				});
			}
		}
	}

	@Override
	public void onError(final ResponseData data) {
		setData(data);
		if (listener != null) {
			if (mHandler == null) {
				listener.onError(data);
			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onError(getData());
					}

				});

			}

		}
	}

}
