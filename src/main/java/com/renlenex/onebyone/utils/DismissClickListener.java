/*
 * Dialog button handler whose only action is to dismiss the dialog it was clicked in.
 */
package com.renlenex.onebyone.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	DismissClickListener() {
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
	}
}
