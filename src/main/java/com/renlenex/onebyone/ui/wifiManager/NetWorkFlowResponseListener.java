/*
 * Fills NetWorkFlowActivity from a flow reply that Gson parses into NetWorkFlowData. It sets the
 * bound device number and the bound or unbound layout, the free and paid flow figures with their
 * unit labels, and the merged product list passed to showProduces. Finally, when the current
 * itinerary's end date is still ahead and no device is bound, the remaining free, paid and
 * remaining paid figures are replaced by dashes and their units hidden, overriding what was
 * written above.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DateUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

class NetWorkFlowResponseListener implements ResponseListener {
    final NetWorkFlowActivity activity;

    NetWorkFlowResponseListener(final NetWorkFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData netInfo) {
        activity.hideLoading();

        NetWorkFlowData networkFlowdata = new Gson().fromJson(netInfo.data, NetWorkFlowData.class);

        if (networkFlowdata != null) {
            // boundDeviceNo is empty when no device is bound.
            activity.boundDeviceNo = networkFlowdata.deviceNo;
            if (networkFlowdata.deviceNo.length() == 0) {
                activity.deviceNoLayout.setVisibility(View.GONE);
                activity.noBindLayout.setVisibility(View.VISIBLE);
                activity.noBindInfoView.setText(activity.getString(R.string.networkflow_nobind_promot_info));
            } else {
                activity.boundDeviceView.setText(networkFlowdata.deviceNo);
                activity.deviceNoLayout.setVisibility(View.VISIBLE);
                activity.noBindLayout.setVisibility(View.GONE);
            }
            activity.freeFlowView.setText(String.valueOf(networkFlowdata.freeNetFlow));
            activity.freeFlowUnitView.setVisibility(View.VISIBLE);
            activity.freeFlowResidueView.setText(String.valueOf(networkFlowdata.remainFreeNetFlow));
            activity.freeFlowResidueUnitView.setVisibility(View.VISIBLE);
            // A paid flow of -1 is shown as the word for unlimited at text size 20, and the unit
            // label is hidden.
            if (networkFlowdata.paidNetFlow == -1) {
                activity.payFlowView.setText("无限量");
                activity.payFlowView.setTextSize(20);
                activity.payFlowUnitView.setVisibility(View.GONE);
            } else {
                activity.payFlowView.setText(String.valueOf(networkFlowdata.paidNetFlow));
                activity.payFlowUnitView.setVisibility(View.VISIBLE);
            }
            // The remaining paid figure is also chosen by paidNetFlow, not remainPaidNetFlow; for
            // example, paidNetFlow -1 shows unlimited whatever remainPaidNetFlow holds.
            if (networkFlowdata.paidNetFlow == -1) {
                activity.residueFlowView.setText("无限量");
                activity.residueFlowView.setTextSize(20);
                activity.residueFlowUnitView.setVisibility(View.GONE);
            } else {
                activity.residueFlowView.setText(String.valueOf(networkFlowdata.remainPaidNetFlow));
                activity.residueFlowUnitView.setVisibility(View.VISIBLE);
            }
            // Opened products are appended in place to the available ones, so the shown list puts
            // available products first, and the empty check counts both.
            networkFlowdata.products.addAll(networkFlowdata.openedProducts);
            if (networkFlowdata.products.size() == 0) {
                activity.noProduceDataView.setVisibility(View.VISIBLE);
            } else {
                activity.noProduceDataView.setVisibility(View.GONE);
            }
            activity.showProduces(networkFlowdata.products);
            String endDateStr = PreferenceUtils.getCurrentItineraryEndDate(activity);
            // The end date string is parsed with the pattern year-month-day hour:minute:second and
            // compared with the current time in epoch milliseconds.
            long endDate = DateUtils.parseToMillis(endDateStr, "yyyy-MM-dd HH:mm:ss");
            long current = System.currentTimeMillis();
            // This runs after showProduces, so the dashes overwrite the values set earlier. Both
            // conditions are needed, so an ended itinerary or a bound device keeps the real
            // figures.
            if (current < endDate && networkFlowdata.deviceNo.length() == 0) {
                activity.freeFlowResidueView.setText("——");
                activity.payFlowView.setText("——");
                activity.residueFlowView.setText("——");

                activity.freeFlowResidueUnitView.setVisibility(View.GONE);
                activity.payFlowUnitView.setVisibility(View.GONE);
                activity.residueFlowUnitView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(ResponseData netInfo) {
        activity.hideLoading();
        UtilToast.showShortToast(netInfo.errorMsg);
        activity.noProduceDataView.setVisibility(View.VISIBLE);
    }

}
