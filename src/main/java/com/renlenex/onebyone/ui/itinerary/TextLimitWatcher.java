/*
 * Caps the complaint text at 300 characters: onTextChanged records the latest text, and
 * afterTextChanged, once it is longer than 300, shows the limit dialog, cuts text before the
 * cursor and puts the cursor at 300.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.text.Editable;
import android.text.TextWatcher;

class TextLimitWatcher implements TextWatcher {
	final ComplaintEditActivity activity;
	
	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;
	
	TextLimitWatcher(ComplaintEditActivity activity) {
		this.activity = activity;
	}
	
	public void afterTextChanged(Editable s) {
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();
		// TextWatcher calls onTextChanged before afterTextChanged, so text is set here. With 301
		// characters and the cursor at 301, the delete removes index 300 and leaves 300.
		if (text.length()>300) {
			activity.showMaxNoticeDialog();
			s.delete(selectionStart-1, selectionEnd);
			activity.contentEdit.setText(s);
			activity.contentEdit.setSelection(300);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// nothing to do...
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}
}
