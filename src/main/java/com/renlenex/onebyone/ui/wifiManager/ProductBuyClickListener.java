/*
 * Buy-button handler for one product row. It blocks the purchase when no device is bound.
 * Otherwise it builds a confirm message and stores the follow-up message on the activity, then
 * opens the confirm dialog wired to the adapter's listener.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.model.NetWorkFlowProduceInfo;

class ProductBuyClickListener implements View.OnClickListener {
    final NetWorkFlowProduceAdapter adapter;
    private final NetWorkFlowProduceInfo product;

    ProductBuyClickListener(NetWorkFlowProduceAdapter adapter,
                            NetWorkFlowProduceInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // An empty boundDeviceNo means no device is bound, so buying is blocked.
        if (adapter.activity.boundDeviceNo.length() == 0) {
            adapter.activity.showMessageDialog("上网设备未绑定，无法申请开通流量套餐");
        } else {
            // Throws NumberFormatException if productId is not a decimal integer; the parsed id
            // goes to the confirm dialog along with the message.
            int id = Integer.parseInt(product.productId);
            String msg = "确定要购买" + product.productName + "￥" + product.price + "的流量套餐吗？";

            adapter.activity.appliedMessage = "开通申请已提交，"
                    + "（" + product.productName + "￥" + product.price + "）" +
                    "待领队收款后将为您立即充值开通。谢谢！";

            adapter.activity.showConfirmDialog(msg, id, adapter.listener);
        }
    }
}
