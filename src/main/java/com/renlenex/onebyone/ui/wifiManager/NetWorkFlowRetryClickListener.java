/*
 * Retry handler on the network-flow screen. With no network, it resets the screen to an empty
 * state: dashes in every flow value, unit labels hidden, the no-product view shown, and the
 * product list emptied. It then shows the net_error_msg string as a toast. With a network, it
 * hides the no-product view and calls requestFlow to reload.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.model.NetWorkFlowProduceInfo;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;

class NetWorkFlowRetryClickListener implements View.OnClickListener {
    final NetWorkFlowActivity activity;

    NetWorkFlowRetryClickListener(NetWorkFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            activity.boundDeviceView.setText("——");
            activity.freeFlowView.setText("——");
            activity.freeFlowResidueView.setText("——");
            activity.payFlowView.setText("——");
            activity.residueFlowView.setText("——");
            activity.noProduceDataView.setVisibility(View.VISIBLE);
            activity.noBindLayout.setVisibility(View.GONE);
            activity.deviceNoLayout.setVisibility(View.VISIBLE);

            // Units are hidden so the dash placeholders do not carry a unit label.
            activity.freeFlowUnitView.setVisibility(View.GONE);
            activity.freeFlowResidueUnitView.setVisibility(View.GONE);
            activity.payFlowUnitView.setVisibility(View.GONE);
            activity.residueFlowUnitView.setVisibility(View.GONE);
            // A new adapter over an empty list clears any products left from an earlier load.
            activity.produceAdapter = new NetWorkFlowProduceAdapter(
                    activity,
                    activity,
                    new ArrayList<NetWorkFlowProduceInfo>());
            activity.produceList.setAdapter(activity.produceAdapter);

            UtilToast.showShortToast(activity.getResources()
                    .getString(R.string.net_error_msg));
        } else {
            activity.noProduceDataView.setVisibility(View.GONE);
            activity.requestFlow();
        }
    }
}
