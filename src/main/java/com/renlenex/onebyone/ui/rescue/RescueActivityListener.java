/*
 * Handles the status reply for RescueActivity. On success it converts the reply into a
 * RescueStatus and caches it under "rescue_status". It then broadcasts SYNC_RESCUE_STATUS_ACTION
 * so registered status fragments re-read the cache, and has the activity reload from it.
 */
package com.renlenex.onebyone.ui.rescue;

import android.content.Intent;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.ui.NetErrorActivity;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

class RescueActivityListener implements ResponseListener {

    final RescueActivity activity;

    RescueActivityListener(RescueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        activity.hideLoading();
        if (responseData != null && responseData.result != null) {
            // Round-tripping the result map through JSON keeps only the fields RescueStatus
            // declares.
            RescueStatus status = activity.gson.fromJson(activity.gson.toJson(responseData.result), RescueStatus.class);
            PreferenceUtils.putString(activity.getApplication(), "rescue_status",
                    activity.gson.toJson(status));
            activity.getApplication().sendBroadcast(new Intent("SYNC_RESCUE_STATUS_ACTION"));
            activity.loadLocalStatus();
        } else {
            UtilToast.showShortToast("数据异常");
        }
    }

    @Override
    public void onError(ResponseData responseData) {
        activity.hideLoading();
        UtilToast.showShortToast(responseData.errorMsg);
        // An error closes the activity and opens the network error screen only when no status was
        // loaded yet.
        if (activity.status == null) {
            activity.finish();
            activity.startActivity(new Intent(activity, NetErrorActivity.class));
        }
    }
}
