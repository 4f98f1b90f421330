package com.renlenex.onebyone.ui.manager;

import com.renlenex.onebyone.log.AppLog;
import com.renlenex.onebyone.data.model.RescueServiceInfo;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

class RescueListListener implements ResponseListener {
	final RescueServiceManagerActivity activity;
	
	RescueListListener(RescueServiceManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResponseData response) {
		activity.dismissProgress();
		
		if (null == response || null == response.result) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"mSyncRescueServiceManagerListener.onSuccess()---> respone="
							+ response + ", response.result="
							+ (null == response ? null : response.result));
			activity.showEmptyState();
			return;
		}

		Object object = response.result.get("members");
		ArrayList<RescueServiceInfo> list = new ArrayList<RescueServiceInfo>();
		// A missing key or any other type leaves the list empty, so the code falls through to the
		// empty state below.
		if (object instanceof List<?>) {
			list.addAll((List<RescueServiceInfo>) object);
		} else if (object instanceof RescueServiceInfo) {
			list.add((RescueServiceInfo) object);
		}
		if (null == list || list.size() < 1) {
			activity.showEmptyState();
			return;
		}

		activity.hideEmptyState();
		
		if (null == activity.adapter) {
			// The activity is passed twice: once as the owner the adapter calls back into, and
			// once as the Context used for resources and inflation.
			activity.adapter = new RescueServiceAdapter(activity, activity, list);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.clear();
			activity.adapter.addItems(list);
		}
	}

	@Override
	public void onError(ResponseData response) {
		activity.dismissProgress();

		if (null == response || null == response.result) {
			AppLog.log(RescueServiceManagerActivity.TAG,
					"mSyncRescueServiceManagerListener.onError()---> respone="
							+ response + ", response.result="
							+ (null == response ? null : response.result));
			activity.showEmptyState();
			return;
		}

		// An error reply with a body toasts its message and then leaves the screen through
		// finishWithoutNetwork, which also shows the network error.
		UtilToast.showShortToast(response.errorMsg);
		activity.finishWithoutNetwork();
	}
}
