/*
 * Click handler for the buy button. It shows the fragment's progress indicator, reads the cached
 * rescue status, and sends a command 8123 request with the member id and login type. The
 * fragment's responseListener, a BuyResponseListener, receives the reply.
 */
package com.renlenex.onebyone.ui.rescue;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.HashMap;

class BuyClickListener implements View.OnClickListener {

    final RescueUnpurchasedFragment fragment;

    BuyClickListener(RescueUnpurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showProgress();
        String statusString = PreferenceUtils.getString(OneByOneTravelApplication.appContext, "rescue_status");
        // A request is built only from a non-empty cached status that parses to an object; the
        // member id comes from that cache, not from a fresh server call.
        if (!TextUtils.isEmpty(statusString)) {
            RescueStatus status = new Gson().fromJson(statusString, RescueStatus.class);
            if(status != null) {
                HashMap<String,Object> params = new HashMap<String, Object>();
                params.put("memberId", status.memberId);
                params.put("memberType", PreferenceUtils.getLoginType(OneByOneTravelApplication.instance));
                fragment.sendRequest(fragment.responseListener,new RescueRequest(8123, params));
            }
        }
    }
}
