package com.renlenex.onebyone.ui.widget;

import android.view.View;

/**
 * Runs the button's listener, if any, then closes the dialog.
 */
class DialogButtonClickListener implements View.OnClickListener {
	final MessageDialog dialog;
	final View.OnClickListener listener;

	DialogButtonClickListener(MessageDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		dialog.dismiss();
	}
}
