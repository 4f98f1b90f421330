/*
 * Looks up the checked radio button's id in choiceMap, passes that entry's text and value to the
 * dialog's choice listener, and then dismisses the dialog.
 */
package com.renlenex.onebyone.ui.widget;

import android.widget.RadioGroup;

class ChoiceCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MessageDialog dialog;
	ChoiceCheckListener(MessageDialog dialog) {
		this.dialog=dialog;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		dialog.choiceListener.onClick(
				dialog.choiceMap.get(String.valueOf(group.getCheckedRadioButtonId())).first, 
				dialog.choiceMap.get(String.valueOf(group.getCheckedRadioButtonId())).second);
		dialog.dismiss();
	}
	
};
