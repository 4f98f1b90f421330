/*
 * Provides generic table reads, replace-on-conflict writes and deletes on top of the connection
 * logic in AbstractDatabase, mapping rows to and from objects of the class given by getFeildClass
 * through CursorMapper. Each public data method first reopens by db_id, then takes the table name
 * from the row class's SqliteDataBaseTableName annotation when present, otherwise from mTableName.
 * The work then goes to the cached SQLiteDatabase or to the DataBaseAgent, depending on which one
 * the open set up.
 */
package com.renlenex.onebyone.data.db.composition;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.data.db.DatabaseManager;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.utils.CursorMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据库抽象
 */
public abstract class BaseDatabase<T> extends AbstractDatabase<T>{

	/**
	 * Table that every query, write and delete targets; an annotation on the row class overwrites
	 * it.
	 */
	protected String mTableName;

	protected String[] version_columns = { "new_version", "version" };

	public abstract Class<T> getFeildClass();

	/**
	 * 
	 * @param dbID 数据库id
	 * <br><br>注意：如果以id==null的方式打开默认的个人数据库，需要及时调用destroy,释放资源
	 */
	public BaseDatabase(String dbID) {
		this.db_id = dbID;

		// An open failure is only printed here. Each data method opens again and throws
		// OpenDatabaseException when the database still can't be opened.
		try {
			db = openDatabaseById(dbID);
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<T> getAll() throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		validTableName();
		Cursor mCursor;
		
		// Uses the agent when no direct connection exists; direct queries run under
		// DatabaseManager.lock.
		if(db == null)
		{
			mCursor = mAgent.query(mTableName, null,null, null, null, null,
					null);
		}
		else
		{
			synchronized(DatabaseManager.lock){
				mCursor = db.query(mTableName, null,null, null, null, null,
						null);
				if (getFeildClass() == null) {
					throw new IllegalAccessError("getFeildClass renturn null");
				}
			}	
		}
		return CursorMapper.cursorToList(mCursor, getFeildClass(),true);
	}

	@Override
	public List<T> getAll(int offset, int limit) throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		validTableName();
		Cursor mCursor;
		
		if(mAgent!=null)
		{
			mCursor = mAgent.query(mTableName, null,null, null, null, null,
					null,offset+","+limit);
		}
		else
		{
			// SQLite reads the limit text offset,limit as skip then count, so offset 20 and limit
			// 10 return rows 21 through 30.
			mCursor = db.query(mTableName, null,null, null, null, null,
					null,offset+","+limit);
		}
		if (getFeildClass() == null) {
			throw new IllegalAccessError("getFeildClass renturn null");
		}
		return CursorMapper.cursorToList(mCursor,
				getFeildClass(),true);
	}

	@Override
	public final synchronized void updateAll(List<T> list) throws OpenDatabaseException {
		// A null or empty list does nothing; otherwise the whole list goes through updateItem in
		// one call while this instance's monitor is held.
		if(list != null && !list.isEmpty()){
			String path = getDatabasePath(db_id);
			updateItem(path, !TextUtils.isEmpty(db_id)?SQLiteDatabase.OPEN_READONLY:SQLiteDatabase.OPEN_READWRITE, list);
		}
	}
	@Override
	public final synchronized void update(T info) throws OpenDatabaseException {
		// Takes DatabaseManager.lock inside the instance monitor; a null info is ignored.
		synchronized(DatabaseManager.lock){
            if(info != null){
                String path = getDatabasePath(db_id);
                updateItem(path, !TextUtils.isEmpty(db_id)?SQLiteDatabase.OPEN_READONLY:SQLiteDatabase.OPEN_READWRITE, mTableName, info);
            }
        }
	}

	@Override
	public void destroy() {
		// Clearing db makes the next open create a new connection; the agent is released
		// separately because writable databases are handled there.
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
		if(mAgent!= null)
		{
			mAgent.destroy();
		}
	}

	/**
	 * 写入数据（冲突时替换）
	 *
	 * @param path
	 *            数据库路径
	 * @param mode
	 *            打开模式
	 * @param list
	 *            要写入的数据
	 * @param excludedFields
	 *            不写入的字段
	 */
	public final synchronized void updateItem(String path, int mode, List<? extends T> list, String... excludedFields) throws OpenDatabaseException {
		// All elements are written to the table chosen from the first element's class, and an
		// empty list returns before any database is opened.
		if (list != null && !list.isEmpty()){
			validTableName(list.get(0).getClass());
		}
		else{
			return ;
		}
		db = openDatabaseById(db_id);
		Cursor cursor;
		// A cursor over the whole table is passed to CursorMapper.toContentValues for each object
		// and closed after the loop.
		if(mAgent!= null)
		{
			cursor = mAgent.query(mTableName, null,
					null, null,null, null, null);
		}
		else
		{
			cursor = db.query(mTableName, null,
					null, null,null, null, null);
		}
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = CursorMapper.toContentValues(list.get(i), cursor);
            // Named fields are removed from the values so they are not written.
            if (excludedFields != null) {
                List<String> excluded = new ArrayList<String>();
                // 抛弃不需要的字段
                for (String field : excludedFields) {
                    if (values.containsKey(field)) {
                        values.remove(field);
                        excluded.add(field);
                    }
                }
            }
            // Objects that map to no values are skipped; the others replace any row with the same
            // primary or unique key.
            if(values.size() >= 1)
            {
            	if(mAgent!= null)
            	{
            		mAgent.insertWithOnConflict(mTableName, "", values, SQLiteDatabase.CONFLICT_REPLACE);
            	}
            	else
            	{
            		
            		db.insertWithOnConflict(mTableName, "", values,
            				SQLiteDatabase.CONFLICT_REPLACE);
            	}
            }
		}
		if(cursor!=null&&!cursor.isClosed())
		{
			cursor.close();
		}
	}

	/**
	 * 更新数据表中的对应个人数据
	 * 
	 * @param info
	 */
	public final synchronized void updateItem(String path, int mode, String tableName, T info, String... excludedFields) throws OpenDatabaseException {
		// Wraps the single object in a list so it follows the same write path as updateAll.
		List<T> list = new ArrayList<T>();
		list.add(info);
		updateItem(path, mode, list, excludedFields);
	}


	@Override
	public List<T> getPartByParam(String selections, String[] selectionArgs,
                                  String[] columns) throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		validTableName();
		List<T> result = null;
		Cursor cursor  = null;
		if(mAgent!= null)
		{
			cursor = mAgent.query(mTableName, columns,
					 selections,selectionArgs, null,
	                null, null);
		}
		else
		{
			// columns null means every column; selections is a WHERE clause whose ? marks take
			// selectionArgs in order.
			cursor = db.query(mTableName, columns, selections, selectionArgs, null,
	                null, null);
		}
		result = CursorMapper.cursorToList(cursor,getFeildClass(),true);
		return result;
	}

    public List<T> getPartByParam(String selections, String[] selectionArgs,
                                  String[] columns, int offset  , int limit) throws OpenDatabaseException {
        // Same as the three-argument form, plus the offset,limit paging of getAll.
        db = openDatabaseById(db_id);
        validTableName();
        List<T> result = null;
        Cursor cursor  = null;
        if(mAgent!= null)
        {
            cursor = mAgent.query(mTableName, columns,
                    selections,selectionArgs, null,
                    null, null,offset+","+limit);
        }
        else
        {
            cursor = db.query(mTableName, columns, selections, selectionArgs, null,
                    null, null,offset+","+limit);
        }
        result = CursorMapper.cursorToList(cursor,getFeildClass(),true);
        return result;
    }

	@Override
	public void clear() throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		validTableName();
		// Clears the table's rows through whichever connection is available.
		if(db == null)
		{
			mAgent.delete(mTableName, "", null);
		}
		else
		{
			db.delete(mTableName, "", null);
		}

	}

	@Override
	public void deleteByParam(String selections, String[] selectionArgs) throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		validTableName();
		// Removes only rows matching selections, with selectionArgs bound to its ? marks.
		if (mAgent != null) {
			mAgent.delete(mTableName, selections, selectionArgs);
		} else {

			db.delete(mTableName, selections, selectionArgs);
		}
	}


    protected void validTableName() {
        SqliteDataBaseTableName sqliteDataBaseTableName = getFeildClass().getAnnotation(SqliteDataBaseTableName.class);
        // Without the annotation, mTableName keeps whatever the caller set, which
        // AbstractMultiDatabase relies on.
        if (sqliteDataBaseTableName != null) {
            mTableName = sqliteDataBaseTableName.value();
        }
    }

    /**
     * Same as validTableName() but reads the annotation from the given class instead of
     * getFeildClass.
     */
    protected void validTableName(Class<?> cls) {
        SqliteDataBaseTableName sqliteDataBaseTableName = cls.getAnnotation(SqliteDataBaseTableName.class);
        if (sqliteDataBaseTableName != null) {
            mTableName = sqliteDataBaseTableName.value();
        }
    }
}
