package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;

/**
 * Asks to open a product of the given type for the activity's user. The last argument is always 0.
 */
class OpenProductClickListener implements View.OnClickListener {
    final NetWorkFlowActivity activity;
    private final int productType;
    private final ResponseListener listener;

    OpenProductClickListener(final NetWorkFlowActivity activity, int productType,
            ResponseListener listener) {
        this.activity = activity;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Request request = GenerateRequest.getToOpenProduceRequest(activity.userId, productType, 0);
        activity.requestWithListener(listener, request);
        // Loading is shown after the request call.
        activity.showLoading();
    }
}
