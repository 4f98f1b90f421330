/*
 * Response handler for loading further pages of sales records; it appends them to the adapter
 * instead of replacing them. A success with null data only hides loading, leaving the refresh
 * indicator and the views unchanged. Errors reset the screen as a failed fresh load does: error
 * layout shown, list hidden, total shown as dashes.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.UtilToast;

class SalesRecordRefreshListener implements ResponseListener {
    final SalesRecordActivity activity;

    SalesRecordRefreshListener(SalesRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData response) {
        activity.hideLoading();
        if (response.data != null) {
            activity.netErrorLayout.setVisibility(View.GONE);
            activity.noSalesView.setVisibility(View.GONE);
            activity.salesList.setVisibility(View.VISIBLE);
            Gson gs = new Gson();
            SalesRecordsResponse salesData = gs.fromJson(response.data, SalesRecordsResponse.class);

            activity.totalMoneyView.setText("￥" + salesData.sale);

            // A page under 20 records is the last one, so loading more is turned off. The no-sales
            // view shows only for a list that stays empty.
            if (salesData.records.size() < 20) {
                // The count is taken before addItems, so the sum is the list size after appending;
                // 0 existing and 0 new records shows the empty view, while 15 existing and 0 new
                // does not.
                if (activity.salesAdapter.getCount() + salesData.records.size() == 0) {
                    activity.noSalesView.setVisibility(View.VISIBLE);
                }
                activity.salesList.disableLoadMore();
            }

            activity.salesAdapter.addItems(salesData.records);
            activity.stopRefreshing();
        }
    }

    @Override
    public void onError(ResponseData response) {
        activity.hideLoading();
        UtilToast.showShortToast(response.errorMsg);
        activity.stopRefreshing();
        activity.netErrorLayout.setVisibility(View.VISIBLE);
        activity.noSalesView.setVisibility(View.GONE);
        activity.salesList.setVisibility(View.GONE);
        activity.totalMoneyView.setText("--");
    }
}
