/*
 * Fills the message list's context menu from the msg_menu resource using the hosting activity's
 * inflater. The fragment must be attached to an activity when this runs.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.ContextMenu;
import android.view.View;

import com.renlenex.onebyone.travel.R;

class MessageContextMenuListener implements View.OnCreateContextMenuListener{
	final MessageFragment fragment;
	MessageContextMenuListener(MessageFragment f){
		this.fragment=f;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
			  fragment.getActivity().getMenuInflater().inflate(R.menu.msg_menu, menu);
	}

}
