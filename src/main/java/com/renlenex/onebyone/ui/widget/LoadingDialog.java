package com.renlenex.onebyone.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlenex.onebyone.travel.R;

/**
 * A spinner dialog with the loading text. dismiss() may be called from any thread.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setMessage(context.getString(R.string.loading));
	}
}
