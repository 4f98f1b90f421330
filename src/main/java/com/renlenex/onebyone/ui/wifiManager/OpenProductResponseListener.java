/*
 * Handles the reply to a product-open request from WifiControlCenter. It refreshes the member
 * list, closes the product loading dialog, then reads optStatus from the JSON data and shows a
 * toast for codes 0 to 3.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.UtilToast;

import org.json.JSONException;
import org.json.JSONObject;

class OpenProductResponseListener implements ResponseListener {
    final WifiControlCenter center;

    OpenProductResponseListener(final WifiControlCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        // The refresh and the dialog dismissal come before parsing, so they happen even when the
        // data is not valid JSON.
        center.listHelper.refresh();
        center.productLoadingDialog.dismiss();
        JSONObject results;
        try {
            results = new JSONObject(responseData.data);
            int optStatus = results.getInt("optStatus");
            switch (optStatus) {
                case 0:
                    UtilToast.showShortToast("操作成功");
                    break;
                case 1:
                    UtilToast.showShortToast("没有这个套餐产品");
                    break;
                case 2:
                    UtilToast.showShortToast("已经申请了此套餐");
                    break;
                case 3:
                    UtilToast.showShortToast("开通失败，成员没申请该套餐");
                    break;
                // Other codes show no toast, and a JSON error is only printed.
                default:
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(ResponseData responseData) {
        UtilToast.showShortToast(responseData.errorMsg);
        center.productLoadingDialog.dismiss();

    }

}
