/*
 * Creates the call_record table the first time the database is opened. The database file takes the
 * same name as the table and is tied to schema version 4.
 */
package com.renlenex.onebyone.data.db.call;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlenex.onebyone.travel.OneByOneTravelApplication;

public class CallRecordOpenHelper extends SQLiteOpenHelper {

    public final static int VERSION = 4;
    public final static String TABLE_CALL_RECORD = "call_record";
    /**
     * Relies on OneByOneTravelApplication.appContext being set before construction.
     */
    public CallRecordOpenHelper(){
        super(OneByOneTravelApplication.appContext,TABLE_CALL_RECORD,null,VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ").append(TABLE_CALL_RECORD);
        // id is an INTEGER PRIMARY KEY, so SQLite fills it in when an insert leaves it out.
        sb.append("(id INTEGER PRIMARY KEY ASC ,");
        sb.append("userPhone TEXT,");
        sb.append("callName TEXT,");
        sb.append("callPhone TEXT,");
        sb.append("callState INTEGER,");
        sb.append("callTime INTEGER,");
        sb.append("date NUMRIC");
        sb.append(");");
        sqLiteDatabase.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
