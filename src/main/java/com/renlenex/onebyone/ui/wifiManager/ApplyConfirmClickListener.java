/*
 * Confirm handler for the apply-product dialog: asks the parent's WifiControlCenter to request the
 * member's already applied product.
 */
package com.renlenex.onebyone.ui.wifiManager;

import android.view.View;

class ApplyConfirmClickListener implements View.OnClickListener {
    final ProductOpenClickListener parent;

    ApplyConfirmClickListener(final ProductOpenClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.center.requestProduct(parent.member, parent.member.applyProduct);
    }

}
