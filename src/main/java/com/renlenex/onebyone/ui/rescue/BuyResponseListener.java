/*
 * Handles the reply to the buy request, dismissing the progress indicator first on both paths.
 * Result code "0" tells the listener to switch to rescue type 1, the rescuing fragment in
 * RescueActivity. Code "1" shows a toast saying no tour group is currently travelling.
 */
package com.renlenex.onebyone.ui.rescue;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.UtilToast;

class BuyResponseListener implements ResponseListener {

    final RescueUnpurchasedFragment fragment;

    BuyResponseListener(RescueUnpurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        fragment.dismissProgress();
        // Any other code, or a missing result, falls through to the generic data-error toast
        // below.
        if (responseData != null && responseData.result != null) {
            String resultCode = responseData.result.get("resultCode").toString();
            if ("0".equals(resultCode)) {
                fragment.listener.onRescueTypeChanged(1);
                return;
            }
            if ("1".equals(resultCode)) {
                UtilToast.showShortToast("当前没有出团中的旅行团");
                return;
            }
        }
        UtilToast.showShortToast("未知数据异常");
    }

    @Override
    public void onError(ResponseData errorData) {
        fragment.dismissProgress();
        UtilToast.showShortToast(errorData.errorMsg);
    }
}
