/*
 * Handles the reply to a device-bind request on DevicesChoiceActivity. A reply is used only when
 * it is non-null, has a result map and its status equals "T" ignoring case. The optStatus value in
 * that result then picks the outcome: code 0 returns result code 1 to the caller and closes the
 * screen, and codes 1 to 5 each show a string-resource toast.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.UtilToast;

class DeviceBindResultListener implements ResponseListener {
    final DevicesChoiceActivity activity;

    DeviceBindResultListener(final DevicesChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData response) {
        activity.hideLoading();
        // Loading is hidden first, so it closes even when an unusable reply returns early here.
        if(response == null || response.result == null || !"T".equalsIgnoreCase(response.status)){
            return;
        }
        activity.showState(0);
        // optStatus is converted through its text, so it must read as a plain integer; values
        // outside 0 to 5 match no case and show nothing.
        int result = Integer.valueOf(response.result.get("optStatus").toString());
        switch (result) {
            case 0://绑定成功
                activity.setResult(1);
                activity.finish();
                break;
            case 1://已经存在该设备,没有绑定
                UtilToast.showShortToast(activity.getResources().getString(R.string.existing_device));
                break;
            case 2://账号非空闲状态
                UtilToast.showShortToast(activity.getResources().getString(R.string.not_free_state));
                break;
            case 3://团队已作废
                UtilToast.showShortToast(activity.getResources().getString(R.string.team_in_vain));
                break;
            case 4://行程中无该团成员
                UtilToast.showShortToast(activity.getResources().getString(R.string.without_member));
                break;
            case 5://设备编号错误
                UtilToast.showShortToast(activity.getResources().getString(R.string.number_error));
                break;
        }


    }

    @Override
    public void onError(ResponseData error) {
        activity.hideLoading();
        activity.showState(1);
        UtilToast.showShortToast(error.errorMsg);
    }

}
