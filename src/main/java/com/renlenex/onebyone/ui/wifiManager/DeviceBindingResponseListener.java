/*
 * Fills DeviceBindingActivity's binding list from a server reply. A non-null reply with a result
 * map sets showState(0). When the status is "T" and the result has a "bind" entry, that entry's
 * text is parsed by Gson into a list of DeviceBinding using DeviceBindingTypeToken. A null parsed
 * list shows the no-tourists layout; otherwise the list is shown and handed to the adapter.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.DeviceBinding;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;

class DeviceBindingResponseListener implements ResponseListener {
    final DeviceBindingActivity activity;

    DeviceBindingResponseListener(final DeviceBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseData bindingInfo) {
        if (bindingInfo == null || bindingInfo.result == null) {
            return;
        }
        activity.showState(0);
        // When the status is not "T" or there is no "bind" entry, only showState(0) takes effect
        // and the list views are left as they were.
        if ("T".equalsIgnoreCase(bindingInfo.status)) {
            Object result = bindingInfo.result.get("bind");
            if (result != null) {
                ArrayList<DeviceBinding> bindings = new Gson().fromJson(result.toString(),
                        new DeviceBindingTypeToken(this).getType());
                if (bindings == null) {
                    activity.noTouristsLayout.setVisibility(View.VISIBLE);
                    activity.bindingList.setVisibility(View.GONE);
                } else {
                    activity.noTouristsLayout.setVisibility(View.GONE);
                    activity.bindingList.setVisibility(View.VISIBLE);
                    activity.bindingAdapter.setItems(bindings);
                }
            }
        }
    }

    @Override
    public void onError(ResponseData bindingInfo) {
        UtilToast.showShortToast(bindingInfo.errorMsg);
        activity.showState(1);
    }
}
