/*
 * Stores the long-pressed message on the fragment, then opens the list's context menu, so the menu
 * handling can read which message was chosen. Returning true consumes the press so a normal item
 * click does not follow.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;
import android.widget.AdapterView;

import com.renlenex.onebyone.data.model.Message;

class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final MessageFragment fragment;
	MessageItemLongClickListener(MessageFragment f){
		this.fragment=f;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Message msg = (Message)parent.getItemAtPosition(position);
		 
		fragment.selectedMessage=msg;
		fragment.messageListView.showContextMenu(); 
		return true;
	}
}
