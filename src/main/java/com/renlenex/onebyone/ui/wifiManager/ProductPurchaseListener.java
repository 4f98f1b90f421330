/*
 * Handles the server reply to a package purchase request. Both paths hide the loading indicator
 * first. On success, the data JSON is parsed with Gson into OptStatusData and its optStatus
 * selects a toast. On error, the server's errorMsg is shown as a toast.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.UtilToast;

class ProductPurchaseListener implements ResponseListener {
    final NetWorkFlowProduceAdapter adapter;

    ProductPurchaseListener(NetWorkFlowProduceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(ResponseData response) {
        adapter.activity.hideLoading();
        Gson gson = new Gson();
        OptStatusData optStatusData = gson.fromJson(response.data, OptStatusData.class);
        // Only status 0 refreshes the flow data through requestFlow; codes 1 to 5 each show their
        // own failure toast, and any other code shows nothing.
        switch (optStatusData.optStatus) {
            case 0:
                UtilToast.showShortToast("操作成功");

                // appliedMessage was set by ProductBuyClickListener before the confirm dialog, so
                // it names the package just bought.
                DialogUtils.showButtonDialog(null, adapter.activity.appliedMessage, "确定", adapter.activity);
                adapter.activity.requestFlow();
                break;
            case 1:
                UtilToast.showShortToast("没有这个套餐产品");
                break;
            case 2:
                UtilToast.showShortToast("此套餐已在申请中");
                break;
            case 3:
                UtilToast.showShortToast("开通失败，成员没申请该套餐");
                break;
            case 4:
                UtilToast.showShortToast("已经开通无限量，不能再使用其他套餐");
                break;
            case 5:
                UtilToast.showShortToast("行程已结束");
                break;
        }
    }

    @Override
    public void onError(ResponseData response) {
        // hideLoading runs before the toast, as in onSuccess, so the loading indicator is
        // dismissed whichever way the request ends.
        adapter.activity.hideLoading();
        UtilToast.showShortToast(response.errorMsg);
    }
}
