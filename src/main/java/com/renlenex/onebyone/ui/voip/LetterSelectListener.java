/*
 * Jumps the dial-code list to the first entry for the letter picked in the sidebar.
 */
package com.renlenex.onebyone.ui.voip;

import com.renlenex.onebyone.ui.widget.OnLetterChangedListener;

class LetterSelectListener implements OnLetterChangedListener{

	final VoipDialCodeActivity activity;

	LetterSelectListener(VoipDialCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String letter) {
		int position = activity.adapter.getPositionForSection(letter.charAt(0));
		// -1 means no entry has that letter, so the list stays where it is.
		if (position != -1) {
			activity.dialCodeList.setSelection(position);
		}
	}

}
