package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

import com.renlenex.onebyone.data.model.Message;

/**
 * Bound to one message when created; a click deletes that message.
 */
class MessageClickListener implements View.OnClickListener{

		final MessageFragment  fragment;
		private final Message message;
		MessageClickListener(MessageFragment f,Message msg){
			this.fragment=f;
			this.message=msg;
		}
		@Override
		public void onClick(View v) {
			fragment.deleteMessage(message);
		}
}
