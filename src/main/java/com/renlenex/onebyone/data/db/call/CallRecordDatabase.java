/*
 * Stores and reads phone-call records in a local SQLite table, scoped to the signed-in user's
 * phone number taken from preferences. The constructor opens one writable connection that every
 * method reuses and that finalize closes. Inserts stamp the current user, the history query
 * collapses each called number to its latest call, and the per-number queries and deletes work on
 * callPhone alone.
 */
package com.renlenex.onebyone.data.db.call;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlenex.onebyone.data.model.CallRecord;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.CursorMapper;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.List;

public class CallRecordDatabase {

    CallRecordOpenHelper mOpenHelper;
    SQLiteDatabase db;
    public CallRecordDatabase(){
        mOpenHelper = new CallRecordOpenHelper();
        db = mOpenHelper.getWritableDatabase();
    }

    public List<CallRecord> getCallHistory(){
        String userPhone = PreferenceUtils.getPhone(OneByOneTravelApplication.appContext);
        // Subquery t1 groups the user's rows by callPhone, taking the newest date and the row
        // count; joining back on name, phone, date and user keeps the newest row per number along
        // with that count. Example: calls to one number at dates 10, 20 and 30 yield a single row
        // dated 30 with count 3.
        String sql = "select t0.id id, t0.callName callName,t0.callPhone callPhone,"
                +"t0.date date,t0.callTime callTime,t0.callState callState," +
                "t1.time  count from "+ CallRecordOpenHelper.TABLE_CALL_RECORD + " t0,"+
                "(select callPhone,callName,max(date) t1a,count(id) time , userPhone from "+ CallRecordOpenHelper.TABLE_CALL_RECORD
                +" where userPhone = ? group by callPhone) t1 where"+
                " t1.callName==t0.callName and"+
                " t1.callPhone ==t0.callPhone and"+
                " t1.t1a ==t0.date and"+
                " t0.userPhone =  t1. userPhone"+
                " order by t0.date desc;";
        // 以参数方式绑定手机号，避免拼接SQL
        Cursor cursor = db.rawQuery(sql, new String[]{userPhone == null ? "" : userPhone});
        return CursorMapper.cursorToList(cursor,CallRecord.class,true);
    }
    public void insertRecord(CallRecord record){
        if(record != null){
            ContentValues values = new ContentValues();
            // id is not set, so SQLite assigns it from the INTEGER PRIMARY KEY; a null record is
            // ignored.
            String userPhone = PreferenceUtils.getPhone(OneByOneTravelApplication.appContext);
            values.put("callName", record.callName);
            values.put("callPhone",record.callPhone);
            values.put("date",record.date);
            values.put("userPhone",userPhone);
            values.put("callTime",record.callTime);
            values.put("callState",record.callState);
            db.insert(CallRecordOpenHelper.TABLE_CALL_RECORD,null,values);
        }
    }
    public List<CallRecord> getPhoneHistory(String phone){
        // Matches callPhone only, so rows saved under any userPhone are returned.
        String sql = "select * from "+CallRecordOpenHelper.TABLE_CALL_RECORD+ " where callPhone = ? ;";
        Cursor cursor = db.rawQuery(sql, new String[]{phone});
        return CursorMapper.cursorToList(cursor,CallRecord.class,true);
    }
    public void deletePhoneHistory(String phone){
        String sql = "delete from "+ CallRecordOpenHelper.TABLE_CALL_RECORD + " where callPhone = ? ;";
        db.execSQL(sql,new String[]{phone});
    }
    /**
     * Removes every row, whatever its userPhone.
     */
    public void deleteAllHistory(){
        String sql = "delete from "+CallRecordOpenHelper.TABLE_CALL_RECORD +";";
        db.execSQL(sql);
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        db.close();
    }
}
