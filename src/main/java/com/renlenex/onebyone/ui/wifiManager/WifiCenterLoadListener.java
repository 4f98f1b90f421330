/*
 * Applies the control-center reply to WifiControlCenter. On success it parses WifiCenterData,
 * hides the error view and writes the bind count and sales total. It then shows either the member
 * list through the adapter or, when members is null, the no-tourists view. On error it toasts the
 * message and, only when the adapter has no rows, shows the error view with a RetryClickListener.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.WifiMemeber;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.ui.itinerary.MemberListFragment;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;

class WifiCenterLoadListener implements ResponseListener {
    final WifiControlCenter center;

    WifiCenterLoadListener(final WifiControlCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(ResponseData responseData) {

        WifiCenterData wifiCenterData =  new Gson().fromJson(responseData.data,WifiCenterData.class);
        // A failed earlier load can answer after this one was sent and show the retry view.
        center.netErrorView.setVisibility(View.GONE);
        // The bind count is written only when getStatus is nonzero; otherwise the view keeps its
        // earlier text.
        if(MemberListFragment.getStatus()!=0) {
            center.binderNumsView.setText(Integer.toString(wifiCenterData.bindNum));
        }
        // Sales are shown with the fullwidth yen sign, so a sale of 120 gives "￥120".
        center.sellNumsView.setText("\uffe5"+wifiCenterData.sale);
        // An empty but non-null members list still takes the else branch and shows the list with
        // no rows.
        if (wifiCenterData.members == null ) {
            wifiCenterData.members = new ArrayList<WifiMemeber>();
            center.noTouristsView.setVisibility(View.VISIBLE);
            center.centerList.setVisibility(View.GONE);
        }else{
            center.noTouristsView.setVisibility(View.GONE);
            center.centerList.setVisibility(View.VISIBLE);
            center.centerAdapter.setItems(wifiCenterData.members);
        }
    }

    @Override
    public void onError(ResponseData responseData) {
        UtilToast.showShortToast(responseData.errorMsg);
        if (center.centerAdapter.getCount() <= 0) {
            center.netErrorView.setVisibility(View.VISIBLE);
            center.netErrorView.setOnClickListener(new RetryClickListener(this));
        }
    }
}
