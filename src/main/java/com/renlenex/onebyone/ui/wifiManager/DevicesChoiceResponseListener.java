/*
 * Loads the device choices for DevicesChoiceActivity. On a non-null reply with a result map and
 * status "T", the data string is parsed into DevicesData and stored on the activity. When there
 * are no devices, the save button is hidden and showState(3) is set; otherwise the button is shown
 * and a new DevicesAdapter over that data is set on the list.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.model.DevicesData;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.ui.adapter.DevicesAdapter;
import com.renlenex.onebyone.utils.UtilToast;

class DevicesChoiceResponseListener implements ResponseListener {
    final DevicesChoiceActivity activity;

    DevicesChoiceResponseListener(final DevicesChoiceActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onSuccess(ResponseData response) {
        activity.hideLoading();
        if(response == null || response.result == null){
            return;
        }
        if("T".equalsIgnoreCase(response.status)){
            activity.devicesData = new Gson().fromJson(response.data, DevicesData.class);
            // A null devices array and a zero-length one both count as empty.
            if(activity.devicesData.devices == null || activity.devicesData.devices.length <= 0){
                activity.saveButton.setVisibility(View.GONE);
                activity.showState(3);
            }else{
                activity.saveButton.setVisibility(View.VISIBLE);
                activity.showState(0);
                activity.devicesAdapter = new DevicesAdapter(activity, activity.devicesData);
                activity.devicesList.setAdapter(activity.devicesAdapter);
            }
        }
    }

    @Override
    public void onError(ResponseData error) {
        // On error, the state is set and loading is hidden before the message toast is shown.
        activity.showState(1);
        activity.hideLoading();
        UtilToast.showShortToast(error.errorMsg);
    }

}
