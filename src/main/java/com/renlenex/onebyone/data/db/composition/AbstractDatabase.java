/*
 * Opens and caches the SQLite connection for a database chosen by ID, shared with subclasses
 * through the db and mAgent fields. An ID resolves either to the user's default personal database,
 * opened writable through a DataBaseAgent, or to an itinerary database file opened read-only
 * through DatabaseManager. After a writable open, db stays as it was and mAgent carries the work,
 * so callers must check which of the two is set.
 */
package com.renlenex.onebyone.data.db.composition;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.data.db.DatabaseManager;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PreferenceUtils;

/**
 * 抽象所有数据库都需要的功能
 */
public abstract class AbstractDatabase<T> implements IDatabase<T> {
	/** 数据库打开的链接 */
	protected SQLiteDatabase db;

	protected DatabaseManager dbManager;
	
	protected DataBaseAgent mAgent;
	
	/** 数据库ID */
	protected String db_id;

	/** 数据库查询字段 */
	protected String[] columns;

	/** 数据库查询参数 */
	protected String[] selectionArgs;

	/** 数据库查询条件 */
	protected String selections;

	/**
	 * 打开一个指定的数据库
	 * @param path 路径
     * @param mode 模式
     * @throws OpenDatabaseException 打开失败
	 */
	protected SQLiteDatabase openDatabase(String path, int mode) throws OpenDatabaseException {
		dbManager = DatabaseManager.getInstance();
		// Writable opens go to a per-path DataBaseAgent and leave db untouched, so the returned
		// value is whatever db already held, possibly null.
		if(mode == SQLiteDatabase.OPEN_READWRITE)
		{
			mAgent = DataBaseAgent.getInstance(path);
		}
		else
		{
			if (db == null) {
				db = dbManager.openDatabase(path, mode);
			}
		}
		return db;
	}

	/**
	 * 根据数据库ID打开数据库
	 *
	 * @param databaseID
	 *            数据库ID
	 * @throws OpenDatabaseException
	 */
	protected SQLiteDatabase openDatabaseById(String databaseID) throws OpenDatabaseException {
		// Reopens only when no connection is cached or it was closed; an open db is reused
		// whatever databaseID is passed.
		if (db == null || !db.isOpen()) {
			dbManager = DatabaseManager.getInstance();
			// 如果传入的数据库ID非法，只能打开个人数据库
			if(TextUtils.isEmpty(databaseID)){
				return openDatabase();
			}
			else{
				// An ID containing 0086 but shorter than eight characters cannot carry the
				// eight-character date prefix, so it falls back to the personal database.
				if(databaseID.contains("0086") && databaseID.length() < 8){
					return openDatabase();
				}
				else{
					db = dbManager.openDatabase(getDatabasePath(databaseID), SQLiteDatabase.OPEN_READONLY);
				}
			}

		}
		return db;
	}
	
	/**
	 * 获取默认个人数据库
	 * 
	 * @throws OpenDatabaseException
	 */
	protected SQLiteDatabase openDatabase() throws OpenDatabaseException {
		if (db == null) {
			dbManager = DatabaseManager.getInstance();
			// Because this open is writable, db remains null here and later work goes through
			// mAgent.
			db = openDatabase(AppPaths.getDefaultPath(PreferenceUtils.getPhone(OneByOneTravelApplication.instance)), SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}

	/**
	 * 根据数据库ID返回数据库路径
	 *
	 * @param databaseID
	 *            数据库ID
	 */
	protected String getDatabasePath(String databaseID) {
		String dbPath = null;
		if (TextUtils.isEmpty(databaseID)) {// 如果传入的数据库ID非法，则只能返回当前用户的默认数据库路径
			dbPath = AppPaths.getDefaultPath(PreferenceUtils.getPhone(OneByOneTravelApplication.instance));
		}else {
			if (databaseID.contains("0086")){
				if (databaseID.length() < 8) {
					dbPath = AppPaths.getDefaultPath(PreferenceUtils.getPhone(OneByOneTravelApplication.instance));
				} else {
					// 前8位按 年(4)/月(2)/日(2) 分目录
					String datePart = databaseID.substring(0, 8);
					dbPath = AppPaths.ROOT_DIR+"/"+PreferenceUtils.getPhone(OneByOneTravelApplication.instance)+"/"+
							PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance)+"/"+
							datePart.substring(0, 4)+"/"+datePart.substring(4, 6)+"/"+datePart.substring(6)+"/"+
							datePart+".db";
				}
			}else {
				// Without 0086 the ID text itself is not used: the path is
				// ROOT_DIR/phone/itinerary/itinerary.db for the current itinerary.
				dbPath = AppPaths.ROOT_DIR+"/"+PreferenceUtils.getPhone(OneByOneTravelApplication.instance)+"/"+
						PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance)+"/"+PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance)+".db";
			}
		}
		return dbPath;
	}

	/**
	 * 结束，释放数据库资源
	 */
	public abstract void destroy();
}
