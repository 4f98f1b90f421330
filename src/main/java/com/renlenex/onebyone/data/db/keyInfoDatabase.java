/*
 * Keeps string values per key and per user phone in a local SQLite database, reading the phone
 * from preferences on each call. saveValue and getValue each open the writable database through
 * KeyInfoOpenHelper, do one write or read, and close it again. Both methods share the db field
 * between calls.
 */
package com.renlenex.onebyone.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;

public class keyInfoDatabase {
	KeyInfoOpenHelper mOpenHelper = new KeyInfoOpenHelper();
	SQLiteDatabase db;
	/**
	 * The phone of the last getValue; getValue and saveValue read the phone again on each call.
	 */
	String userPhone = PreferenceUtils.getPhone(OneByOneTravelApplication.appContext);
	
	public void saveValue(String key, String value){
		db = mOpenHelper.getWritableDatabase();
		if(!TextUtils.isEmpty(key)){
			ContentValues cv = new ContentValues();
			String userPhone = PreferenceUtils.getPhone(OneByOneTravelApplication.appContext);
			cv.put("key", key);
			cv.put("value", value);
			cv.put("userPhone", userPhone);
			// The update returns the number of changed rows; when no row matches this key and
			// phone, the code inserts a new row instead, so each pair normally holds one row.
			if(db.updateWithOnConflict(KeyInfoOpenHelper.TABLE_KEY_INFO, cv, "key = ? and userPhone = ?", new String[]{key,userPhone}, SQLiteDatabase.CONFLICT_REPLACE)<=0){
				db.insert(KeyInfoOpenHelper.TABLE_KEY_INFO, null, cv);
			}
		}
		// Also runs when key is empty and nothing was written.
		db.close();
	}
	
	public String getValue(String key){
		String value = null;
		userPhone = PreferenceUtils.getPhone(OneByOneTravelApplication.appContext);
		db = mOpenHelper.getWritableDatabase();
		// Rows come newest first because id is the rowid alias, so if one key and phone pair has
		// several rows, the value inserted last wins.
		Cursor c = db.rawQuery("select value from " + KeyInfoOpenHelper.TABLE_KEY_INFO + " where key = ? and userPhone = ? order by id desc", new String[]{key, userPhone});
		// With no matching row the method closes the cursor and database and returns null.
		if(c.getCount()<1){
			c.close();
			db.close();
			return value;
		}else{
			c.moveToFirst();
			value = c.getString(0);
			c.close();
		}
		db.close();
		return value;
	}

	public class KeyInfoOpenHelper extends SQLiteOpenHelper {

		/**
		 * Raising VERSION calls onUpgrade, which does nothing, so a schema change needs code
		 * there; the existing table and rows stay as they are.
		 */
		public static final int VERSION = 4;
		public static final String TABLE_KEY_INFO = "table_key_info";

		/**
		 * Uses table_key_info as the database file name as well as the table name.
		 */
		public KeyInfoOpenHelper() {
			super(OneByOneTravelApplication.appContext, TABLE_KEY_INFO, null, VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("CREATE TABLE " + TABLE_KEY_INFO)
			.append("(id INTEGER PRIMARY KEY ASC ,")
			.append("userPhone TEXT,")
			.append("key TEXT,")
			.append("value TEXT)");
			db.execSQL(stringBuffer.toString());
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}

	}
	
}
