/*
 * Dialog button handler that dismisses the dialog and sets the activity's dialog field to null, so
 * the activity stops holding it.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.DialogInterface;

/**
 * 关闭提示框 
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final ComplaintEditActivity activity;
	
	DismissDialogListener(ComplaintEditActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.dialog = null;
	}
}
