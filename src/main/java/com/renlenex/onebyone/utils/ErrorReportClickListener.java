/*
 * Dialog button handler for error reports. It dismisses the dialog, then opens a chooser for
 * sending an email whose body is the message passed at construction and whose subject and
 * recipient are fixed.
 */
package com.renlenex.onebyone.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ErrorReportClickListener implements DialogInterface.OnClickListener {
	
	private final String body;
	private final Context context;
	
	ErrorReportClickListener(final String message, final Context context) {
		this.body = message;
		this.context = context;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		final Intent intent = new Intent(Intent.ACTION_SEND);
		// The rfc822 MIME type asks the chooser for apps that handle email messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "bugreport@mail.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "示例旅游 - 错误报告");
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Starting the activity depends on the stored context, so that context must be able to
		// launch activities.
		context.startActivity(Intent.createChooser(intent, "发送错误报告"));
	}
}
