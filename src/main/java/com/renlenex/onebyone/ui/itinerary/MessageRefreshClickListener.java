/*
 * Triggers the fragment's push-list refresh on click, and does nothing if the helper has not been
 * created yet.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

class MessageRefreshClickListener implements View.OnClickListener{
	final MessageFragment fragment;
	MessageRefreshClickListener(MessageFragment f){
		this.fragment=f;
	}

	@Override
	public void onClick(View v) {
		if(fragment.pushListHelper!=null)
			fragment.pushListHelper.refresh();

	}

}
