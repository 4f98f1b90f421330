/*
 * Pull-to-refresh handler for WifiControlCenter. Each refresh hides the error view and requests
 * the control-center data for the nearest itinerary id. The request uses centerListener after
 * passing it through listHelper.wrapListener.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.PreferenceUtils;

class LoadMoreListener implements PushListListener {
    final WifiControlCenter center;

    LoadMoreListener(final WifiControlCenter center) {
        this.center = center;
    }

    @Override
    public void onRefresh() {
        center.netErrorView.setVisibility(View.GONE);
        Request request = GenerateRequest.getWifiControlCenterRequest(PreferenceUtils.getNearItineraryId(center));
        center.requestWithListener(center.listHelper.wrapListener(center.centerListener), request);
    }

}
