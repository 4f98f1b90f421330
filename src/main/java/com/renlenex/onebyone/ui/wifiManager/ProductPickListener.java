/*
 * Passes the product chosen in the list dialog, together with the member, to
 * WifiControlCenter.requestProduct; the chosen object must be a WifiMemeber.Product.
 */
package com.renlenex.onebyone.ui.wifiManager;

import com.renlenex.onebyone.data.model.WifiMemeber;
import com.renlenex.onebyone.ui.widget.OnChoiceListener;

class ProductPickListener implements OnChoiceListener {
    final ProductOpenClickListener parent;

    ProductPickListener(final ProductOpenClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(String title, Object object) {
        parent.center.requestProduct(parent.member, (WifiMemeber.Product) object);
    }
}
