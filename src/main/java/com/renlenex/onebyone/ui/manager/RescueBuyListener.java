package com.renlenex.onebyone.ui.manager;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.RescueServiceInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.SafeIntParser;

class RescueBuyListener implements ResponseListener {
	final RescueServiceManagerActivity activity;

	/**
	 * One instance serves every purchase request. buyService sets this entry just before sending,
	 * and onSuccess reads it when the reply comes back.
	 */
	private RescueServiceInfo info;

	RescueBuyListener(RescueServiceManagerActivity activity) {
		this.activity = activity;
	}

	protected void setInfo(RescueServiceInfo info) {
		this.info = info;
	}
	
	@Override
	public void onSuccess(ResponseData response) {
		if (null == response || null == response.result) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"RescueServiceBuyLisenter.onSuccess()---> respone="
							+ response + ", response.result="
							+ (null == response ? null : response.result));
			return;
		}

		Object object = response.result.get("resultCode");
		int resultCode;
		// resultCode may arrive as an Integer or a String. For example, "0" parses to 0 and takes
		// the success branch. Any other type is logged and the reply is dropped.
		if (object instanceof Integer) {
			resultCode = ((Integer) object).intValue();
		} else if (object instanceof String) {
			resultCode = SafeIntParser.parseIntSafe((String) object);
		} else {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"RescueServiceBuyLisenter.onSuccess()---> resultCode返回值类型不匹配!");
			return;
		}

		switch (resultCode) {
		case 0:
			AppLog.log(RescueServiceManagerActivity.TAG,
					"RescueServiceBuyLisenter.onSuccess()--->info=" + info);
			info.setStatus(2);
			// The adapter is created only by the first non-empty list reply, so this step is
			// skipped if no list was ever shown.
			if (null != activity.adapter) {
				activity.adapter.refreshStatus(info);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(ResponseData response) {
		if (null == response || null == response.result) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"RescueServiceBuyLisenter.onError()---> respone="
							+ response + ", response.result="
							+ (null == response ? null : response.result));
			return;
		}

		// Reached only when the error reply has a body. An empty error reply was already logged
		// and returned above.
		activity.showConnectFailure();
	}
}
