/*
 * Callback pair that receives a command's ResponseData on success or on error.
 */
package com.renlenex.onebyone.data.net;

public interface ResponseListener {
	public void onSuccess(ResponseData response);
	public void onError(ResponseData response);
}
