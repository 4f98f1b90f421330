/*
 * Stores messages in hk_message, including messages built from Regard objects. Writes go through
 * convertToInsertObj and insertWithOnConflict with CONFLICT_REPLACE, so a row that clashes on a
 * unique key is replaced rather than duplicated. The read flag is stored as the text "true" or
 * "false", which setAllReader and getUnReader compare against. Methods that filter set the
 * inherited selections and selectionArgs fields before calling the base class.
 */
package com.renlenex.onebyone.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.model.Regard;

import java.util.List;

public class MessageDatabase extends BaseDatabase<Message> {
	public MessageDatabase() {
		super(null);
		mTableName = "hk_message";
	}

	@Override
	public Class<Message> getFeildClass() {
		return Message.class;
	}

	public List<Message> getAllMessage() throws OpenDatabaseException {
		// Only rows with messageId 0 are returned; the descending messageTime order is written
		// into the selection text itself.
		selections = " messageId = 0 order by messageTime desc ";
		return getPartByParam(selections, null, null);
	}

	public void deleteMessageByMessageTime(String messageTime) throws OpenDatabaseException {
		selections = "messageTime = ?  ";
		selectionArgs = new String[] { messageTime };
		deleteByParam(selections, selectionArgs);
	}

	public void setAllReader() throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		ContentValues values = new ContentValues();
		values.put("isRead", "true");
		// The always-true clause updates every row.
		mAgent.update(mTableName, values, " 1 = 1 ", null);
	}

	public int getUnReader() {
		int count = 0;
		try {
			// Counts rows whose isRead is not "true"; any exception is printed and 0 is returned.
			Cursor cursor = mAgent.query(mTableName, null, " isRead <> \"true\"", null, null, null, null);
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns the inserted row id, or -1 when the message is null, the table name is empty or the
	 * insert fails.
	 */
	public long updateMessage(Message message) throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		if (message != null && !TextUtils.isEmpty(mTableName)) {
			ContentValues values = convertToInsertObj(message);
			return mAgent.insertWithOnConflict(mTableName, "", values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		return -1;
	}

	public void updateMessages(List<Message> datas) throws OpenDatabaseException {
		if (datas == null || datas.size() < 1) {
			return;
		}
		db = openDatabaseById(db_id);
		for (int i = 0, size = datas.size(); i < size; i++) {
			ContentValues values = convertToInsertObj(datas.get(i));
			mAgent.insertWithOnConflict(mTableName, "", values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public void updateRegards(List<Regard> datas) throws OpenDatabaseException {
		if (datas == null || datas.size() < 1) {
			return;
		}
		db = openDatabaseById(db_id);
		for (int i = 0, size = datas.size(); i < size; i++) {
			Regard regard = datas.get(i);
			// Skips null regards, and regards whose key itineraryId_groupId_type, such as
			// "12_7_3", is already stored as a regardId.
			if (regard == null
					|| isExist(new StringBuilder().append(regard.itineraryId).append("_").append(regard.groupId)
							.append("_").append(regard.type).toString())) {
				continue;
			}
			ContentValues values = convertToInsertObj(Regard.convertToMessage(regard));
			mAgent.insertWithOnConflict(mTableName, "", values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	private ContentValues convertToInsertObj(Message message) {
		ContentValues values = new ContentValues();
		if (message != null) {
			// An id of -1 leaves the id column out of the insert, so no id is supplied.
			if (message.getId() != -1) {
				values.put("id", message.getId());
			}
			values.put("messageId", message.getMessageId());
			values.put("messageType", message.getMessageType());
			// Null text fields are stored as empty strings.
			values.put("messageTime", message.getMessageTime() == null ? "" : message.getMessageTime());
			values.put("messageSubject", message.getMessageSubject() == null ? "" : message.getMessageSubject());
			values.put("messageTitle", message.getMessageTitle() == null ? "" : message.getMessageTitle());
			values.put("messageContent", message.getMessageContent() == null ? "" : message.getMessageContent());
			values.put("messageFrom", message.getMessageFrom() == null ? "" : message.getMessageFrom());
			values.put("regardId", message.getRegardId() == null ? "" : message.getRegardId());
			values.put("isRead", String.valueOf(message.isRead()));
			values.put("pushId", message.getPushId());
			// 可选的链接和图片
			if (!TextUtils.isEmpty(message.getUrl())) {
				values.put("url", message.getUrl());
			}
			if (!TextUtils.isEmpty(message.getPicPath())) {
				values.put("picPath", message.getPicPath());
			}
		}
		return values;
	}

	/**
	 * 删除指定的推送消息
	 */
	public void deleteJpushMsg(Message message) throws OpenDatabaseException {
		if (message != null) {
			selections = "id = ?  ";
			selectionArgs = new String[] { message.getId() + "" };
			deleteByParam(selections, selectionArgs);
		}
	}

	private boolean isExist(String regardId) throws OpenDatabaseException {
		boolean isExist = false;
		if (!TextUtils.isEmpty(regardId)) {
			Cursor cursor = mAgent.query(mTableName, null, "regardId=?", new String[] { regardId }, null, null, null);
			cursor.moveToFirst();
			int count = cursor.getCount();
			cursor.close();
			if (count != 0) {
				isExist = true;
			}
		}
		return isExist;
	}

	public Message findMessageByPushId(long pushId) {
		// A pushId of 0 skips the lookup. Otherwise the first matching message is returned, or
		// null when none matches or the database can't be opened.
		if (pushId == 0)
			return null;
		Message tempMsg = null;
		try {
			List<Message> messages = getPartByParam("pushId=?", new String[] { String.valueOf(pushId) }, null);
			tempMsg = (messages == null || messages.size() == 0) ? null : messages.get(0);
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
		}
		return tempMsg;
	}
}
