/*
 * Opens the detail of the tapped message. The item is cast to Message, so the list's adapter must
 * hold Message objects.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;
import android.widget.AdapterView;

import com.renlenex.onebyone.data.model.Message;

class MessageItemClickListener implements AdapterView.OnItemClickListener{
	final MessageFragment fragment;
	MessageItemClickListener(MessageFragment f){
		this.fragment=f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message msg = (Message)parent.getItemAtPosition(position);
		fragment.openMessageDetail(msg);

	}

}
