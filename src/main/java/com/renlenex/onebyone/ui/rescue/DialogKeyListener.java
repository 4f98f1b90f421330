/*
 * Key listener for the GPS prompt dialog: any key event dismisses the dialog, and returning false
 * leaves the event unconsumed for normal handling.
 */
package com.renlenex.onebyone.ui.rescue;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final RescuePurchasedFragment fragment;

    DialogKeyListener(RescuePurchasedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        dialog.dismiss();
        return false;
    }
}
