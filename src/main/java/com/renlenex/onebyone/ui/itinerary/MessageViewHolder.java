/*
 * Caches a message row's time, content and sender views so recycled rows skip lookups.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.widget.TextView;

class MessageViewHolder {
   final MessageAdapter  adapter;
	TextView timeView;
	TextView contentView;
	TextView fromView;
	MessageViewHolder(MessageAdapter a){
		this.adapter=a;
	}
}
