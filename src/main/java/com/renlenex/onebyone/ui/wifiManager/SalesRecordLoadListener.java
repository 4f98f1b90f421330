/*
 * Response handler for a fresh load of sales records. On success, it hides the error and empty
 * views, parses the reply into SalesRecordsResponse, updates the total and replaces the adapter's
 * items. On error, it shows the error layout, hides the list and sets the total to dashes. Both
 * paths hide loading and stop the refresh indicator.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.UtilToast;

class SalesRecordLoadListener implements ResponseListener {
    final SalesRecordActivity activity;

    SalesRecordLoadListener(SalesRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData response) {
        activity.hideLoading();
        activity.netErrorLayout.setVisibility(View.GONE);
        activity.noSalesView.setVisibility(View.GONE);
        activity.salesList.setVisibility(View.VISIBLE);

        Gson gson = new Gson();
        SalesRecordsResponse salesData = gson.fromJson(response.data, SalesRecordsResponse.class);

        // fewer than one page of records: nothing more to load
        if (salesData.records.size() < 20) {
            activity.salesList.disableLoadMore();
        }

        // An empty page also passes the check above, so 0 records both disables load-more and
        // hides the footer, as well as showing the no-sales view.
        if (salesData.records.size() == 0) {
            activity.noSalesView.setVisibility(View.VISIBLE);
            activity.salesList.hideFooter();
        }

        activity.totalMoneyView.setText("￥" + salesData.sale);

        activity.salesAdapter.setItems(salesData.records);
        activity.stopRefreshing();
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
