/*
 * Carries a message between components as a Parcelable. writeToParcel flattens all seventeen
 * fields, and the package-private constructor, reached through CREATOR and MessageCreator, reads
 * them back in the same order. id, messageId, messageSubject, pushId, key, itineraryId, memberId
 * and tourGroupId have getters only, so apart from the parcel they can be set only by code in this
 * class or by reflection.
 */
package com.renlenex.onebyone.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息（服务器消息、问候和JPush推送）。字段名即hk_message的列名和JSON的键名。
 */
public class Message implements Parcelable {

	/** 本地行号，-1表示尚未保存 */
	private long id = -1;
	private long messageId;
	/** 6：JPush推送 */
	private int messageType;
	/** yyyy-MM-dd HH:mm:ss */
	private String messageTime;
	private String messageSubject;
	private String messageTitle;
	private String messageContent;
	private String messageFrom;
	private String regardId;
	private boolean isRead;
	private long pushId;
	private String url;
	private String picPath;
	/** 推送的跳转类型 */
	private int key;
	private String itineraryId;
	private String memberId;
	private String tourGroupId;

	/**
	 * Leaves id at -1 and every other field at its Java default: zero, false or null.
	 */
	public Message() {
	}

	/**
	 * Package-private, so a Message is built from a parcel only in this package, normally by
	 * MessageCreator. A parcel whose fields are out of step with writeToParcel shifts every later
	 * field into the wrong slot.
	 */
	Message(Parcel source) {
		// Reads follow the order of writeToParcel.
		id = source.readLong();
		messageId = source.readLong();
		messageType = source.readInt();
		messageTime = source.readString();
		messageSubject = source.readString();
		messageTitle = source.readString();
		messageContent = source.readString();
		messageFrom = source.readString();
		regardId = source.readString();
		// Any int other than 1 reads as false.
		isRead = source.readInt() == 1;
		pushId = source.readLong();
		url = source.readString();
		picPath = source.readString();
		key = source.readInt();
		itineraryId = source.readString();
		memberId = source.readString();
		tourGroupId = source.readString();
	}

	public long getId() {
		return id;
	}

	public long getMessageId() {
		return messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageSubject() {
		return messageSubject;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	public String getRegardId() {
		return regardId;
	}

	public void setRegardId(String regardId) {
		this.regardId = regardId;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public long getPushId() {
		return pushId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getKey() {
		return key;
	}

	public String getItineraryId() {
		return itineraryId;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getTourGroupId() {
		return tourGroupId;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match Message(Parcel)'s reads field for field.
		dest.writeLong(id);
		dest.writeLong(messageId);
		dest.writeInt(messageType);
		dest.writeString(messageTime);
		dest.writeString(messageSubject);
		dest.writeString(messageTitle);
		dest.writeString(messageContent);
		dest.writeString(messageFrom);
		dest.writeString(regardId);
		// isRead goes as an int, 1 for true and 0 for false, which the constructor reads back with
		// == 1.
		dest.writeInt(isRead ? 1 : 0);
		dest.writeLong(pushId);
		dest.writeString(url);
		dest.writeString(picPath);
		dest.writeInt(key);
		dest.writeString(itineraryId);
		dest.writeString(memberId);
		dest.writeString(tourGroupId);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild a Message; MessageCreator
	 * in turn calls Message(Parcel).
	 */
	public static final Parcelable.Creator<Message> CREATOR = new MessageCreator();
}
