/*
 * Binds one Message to a click handler that asks the fragment to delete exactly that message. Each
 * message that needs a delete action therefore gets its own instance.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.view.View;

import com.renlenex.onebyone.data.model.Message;

class DeleteMessageClickListener implements View.OnClickListener{

		final MessageFragment  fragment;
		private final Message message;
		DeleteMessageClickListener(MessageFragment f,Message msg){
			this.fragment=f;
			this.message=msg;
		}
		@Override
		public void onClick(View v) {
			fragment.deleteMessage(message);
		}
}
