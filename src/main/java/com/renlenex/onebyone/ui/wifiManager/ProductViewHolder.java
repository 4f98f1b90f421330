/*
 * Plain holder for one product row's text and layout views, with a final reference to the owning
 * NetWorkFlowProduceAdapter; the view fields start null.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProductViewHolder {
    TextView nameText;
    TextView priceText;
    TextView extraText;
    TextView buttonText;
    LinearLayout contentLayout;
    RelativeLayout buyLayout;
    TextView statusText;
    TextView descText;
    final NetWorkFlowProduceAdapter adapter;

    ProductViewHolder(NetWorkFlowProduceAdapter adapter) {
        this.adapter = adapter;
    }
}
