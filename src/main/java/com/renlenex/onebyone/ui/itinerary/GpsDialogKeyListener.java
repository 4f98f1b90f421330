/*
 * Reacts to any key event while the GPS dialog is showing. It requests the location anyway,
 * dismisses the dialog, and returns false, so the event is not consumed.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GpsDialogKeyListener implements DialogInterface.OnKeyListener {
   final MemberListFragment fragment;
    GpsDialogKeyListener(MemberListFragment f){
    		this.fragment=f;
    }
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		this.fragment.requestLocation();
		dialog.dismiss();
		return false;
	}

}
