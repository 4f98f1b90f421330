/*
 * Key listener for a dialog on the member screen: any key event reloads the members and dismisses
 * the dialog.
 */
package com.renlenex.onebyone.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final MemberActivity activity;
    
    DialogKeyListener(MemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        activity.loadMembers();
        dialog.dismiss();
        // Returning false leaves the event unconsumed, so default key handling still runs.
        return false;
    }
}
