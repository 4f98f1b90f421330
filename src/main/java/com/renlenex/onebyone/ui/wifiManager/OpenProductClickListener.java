package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseListener;

/**
 * Asks to open the product of the given id for the activity's user. The last argument is always 0.
 */
class OpenProductClickListener implements View.OnClickListener {
    final NetWorkFlowActivity activity;
    private final int productId;
    private final ResponseListener listener;

    OpenProductClickListener(final NetWorkFlowActivity activity, int productId,
            ResponseListener listener) {
        this.activity = activity;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Request request = GenerateRequest.getToOpenProduceRequest(activity.userId, productId, 0);
        activity.requestWithListener(listener, request);
        // Loading is shown after the request call.
        activity.showLoading();
    }
}
