/*
 * Runs when the clear-all dialog is confirmed. It empties the fragment's messages, then hides the
 * view with id cur in the fragment's layout.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

import com.renlenex.onebyone.travel.R;

class ConfirmClearClickListener implements View.OnClickListener{
	final ClearAllClickListener parent; 
	ConfirmClearClickListener(ClearAllClickListener p){
		this.parent=p;
	}

	@Override
	public void onClick(View v) {
		parent.fragment.clearMessages();
					parent.fragment.getView().findViewById(R.id.cur).setVisibility(View.GONE);
	}
}
