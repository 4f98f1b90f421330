/*
 * Confirm handler for the bind dialog. It shows loading, builds a binding request from the
 * memberId and deviceNo that BindButtonClickListener stored on the activity, and sends it to the
 * activity's bindListener.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;

class BindConfirmClickListener implements View.OnClickListener {
    final BindButtonClickListener listener;

    BindConfirmClickListener(final BindButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.showLoading();
        Request request = GenerateRequest.bindingDeviceInfo(listener.activity.memberId,
                listener.activity.deviceNo);
        listener.activity.requestWithListener(listener.activity.bindListener, request);
    }
}
