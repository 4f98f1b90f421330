package com.renlenex.onebyone.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's contacts provider, which Robolectric lacks: a contact by its URI
 * (display_name, has_phone_number) and the phone numbers (contact_id, display_name, data1),
 * filtered by the caller's selection.
 */
public class PhoneContacts extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the provider with the contacts: each row is {contactId, name, number}. */
	public static void install(String[]... rows) {
		PhoneContacts provider = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		for (String[] row : rows) {
			provider.db.execSQL("insert into phones values (?, ?, ?)", row);
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table phones (contact_id text, display_name text, data1 text)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.getPath().startsWith("/contacts/")) {
			return db.rawQuery("select contact_id _id, display_name, count(*) > 0 has_phone_number from phones"
					+ " where contact_id = ? group by contact_id", new String[] { uri.getLastPathSegment() });
		}
		return db.query("phones", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
