package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Message from a parcel written by Message.writeToParcel.
 */
class MessageCreator implements Parcelable.Creator<Message> {
	@Override
	public Message createFromParcel(Parcel source) {
		return new Message(source);
	}

	@Override
	public Message[] newArray(int size) {
		return new Message[size];
	}
}
