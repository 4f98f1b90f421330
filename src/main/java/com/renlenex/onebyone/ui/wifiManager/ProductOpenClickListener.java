/*
 * Pay-button handler for one member row in WifiControlCenter. If the member has no applied
 * product, it shows a list dialog of the member's products. If the member has one, it shows a
 * confirmation naming the member, product and price, whose confirm button goes to
 * ApplyConfirmClickListener.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

import com.renlenex.onebyone.data.model.WifiMemeber;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.DialogUtils;

class ProductOpenClickListener implements View.OnClickListener {
    final WifiControlCenter center;
    WifiMemeber member;

    public ProductOpenClickListener(final WifiControlCenter center, WifiMemeber member) {
        this.center = center;
        this.member = member;
    }

    @Override
    public void onClick(View v) {

        if (member.applyProduct == null) {
            // Labels and products share the same order, so the list dialog can pair label i with
            // product i; for example, a product named "Day" priced 10 gets the label "Day ￥10".
            String[] items = new String[member.products.size()];
            WifiMemeber.Product[] products = member.products.toArray(new WifiMemeber.Product[items.length]);
            for (int i = 0; i < products.length; i++) {
                items[i] = member.products.get(i).productName + " \uffe5" + member.products.get(i).price;
            }
            DialogUtils.createListDialog(center, center.getString(R.string.dialog_guide_tip_title),
                    items, products, center.getString(R.string.dialog_btn_cancel), null,
                    new ProductPickListener(this));
        } else {
            DialogUtils.createDialog("", center.getString(R.string.dialog_guide_apply_product,
                    member.memberName, member.applyProduct.productName, member.applyProduct.price),
                    true, center.getString(R.string.dialog_btn_sure),
                    new ApplyConfirmClickListener(this), center);
        }

    }

}
