/*
 * Keeps a process-wide cache of open SQLite databases keyed by file path, capped at
 * MAX_SQLITE_NUMBER. openDatabase checks external storage and the path, and lets checkAndCreateDB
 * copy a bundled asset when the file is missing. It then reuses or opens the database, patches old
 * temporary databases and evicts the oldest entry when the cache is full. openDatabase and
 * closeDataBase both hold the shared lock, so their changes to the cache don't interleave;
 * closeDataBase closes everything and empties the cache.
 */
package com.renlenex.onebyone.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class DatabaseManager {
	
	/**
	 * Cap on cached open databases; once it is reached, the next new open closes the
	 * first-inserted one.
	 */
	public static final int MAX_SQLITE_NUMBER = 5;
	public static final int TYPE_DB_MAIN = 0;
	public static final int TYPE_DB_TMP = 1;
	
	public static final String VERSION = "version";
	public static final String CUR_VERSION = "new_version";
	
	private static DatabaseManager instance;
	/**
	 * Monitor held by openDatabase and closeDataBase around every use of db_map.
	 */
	public static final Object lock = new Object();
	
	/**
	 * This constructor keeps insertion order, so the first key is the earliest path added.
	 */
	private LinkedHashMap<String,SQLiteDatabase> db_map = new LinkedHashMap<String, SQLiteDatabase>(MAX_SQLITE_NUMBER);
	private DatabaseManager(){
		
	}
	public final static DatabaseManager getInstance(){
		if(instance == null){
			instance = new DatabaseManager();
		}
		return instance;
	}
	public SQLiteDatabase openDatabase(String path,int dbType) throws OpenDatabaseException{
		synchronized (lock) {
			// The application timer is started when the cache is empty and no timer is running.
			if(db_map.size()<1 && OneByOneTravelApplication.instance.timer==null){
				OneByOneTravelApplication.instance.startTimer();
			}
			
			String state = Environment.getExternalStorageState();
			if(!state.equals(Environment.MEDIA_MOUNTED)){
				throw new OpenDatabaseException("当前sd卡不可用");
			}
			if(TextUtils.isEmpty(path)){
				throw new OpenDatabaseException("数据库文件路径不能为空："+path);
			}
			if(!checkAndCreateDB(path, dbType)){
				throw new OpenDatabaseException("无法创建数据库文件："+path);
			}
			SQLiteDatabase db = db_map.get(path);
			// A cached handle is reused only while it is still open; a closed one is reopened and
			// stored again.
			if(db == null || !db.isOpen()){
				
				db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
				if(db==null){
					throw new OpenDatabaseException("无法打开数据库文件："+path);
				}else if(dbType==DatabaseManager.TYPE_DB_TMP){
					// 旧版临时库缺少新增的列，补齐后重新打开
					Cursor cursor = db.query("hk_scenic", null, null, null, null, null, null);
					String columnNames = Arrays.toString(cursor.getColumnNames());
					cursor.close();
					// isForeign is the marker. If it is absent, all five columns are added, the
					// handle is closed and the method calls itself; the lock is reentrant, and on
					// that second pass the marker exists, so the normal caching path runs.
					if(!columnNames.contains("isForeign")){
						String sql="ALTER TABLE \"hk_scenic\"  ADD COLUMN \"isForeign\" INTEGER ";
						db.execSQL(sql);
						sql="ALTER TABLE \"hk_scenic\"  ADD COLUMN \"scenicNameEn\" TEXT ";
						db.execSQL(sql);
						sql="ALTER TABLE \"hk_scenic\"  ADD COLUMN \"history\" TEXT ";
						db.execSQL(sql);
						sql="ALTER TABLE \"hk_scenic\"  ADD COLUMN \"guanfangUrl\" TEXT ";
						db.execSQL(sql);
						sql="ALTER TABLE \"hk_scenic\"  ADD COLUMN \"city\" TEXT ";
						db.execSQL(sql);
						db.close();
						db = openDatabase(path, dbType);
						return db;
					}
					
				}
				
				
				// 超过最大数量时关闭最早打开的数据库
				if(db_map.size() == MAX_SQLITE_NUMBER){
					Set<String> keys = db_map.keySet();
					Iterator<String> iterator = keys.iterator();
					String key = null;
					if(iterator.hasNext()){
						 key = iterator.next();
					}
					if(!TextUtils.isEmpty(key)){
						SQLiteDatabase oldest = db_map.remove(key);
						if(oldest!=null && oldest.isOpen()){
							oldest.close();
						}
					}
				}
				
				db_map.put(path, db);
			}
			return db;	
		}	
	}
	
	/**
	 * Copies the bundled asset to the path only when no file exists there. The main type gets
	 * onebyone.db and any other type gets tmp.db. Returns false if the copy throws an IOException;
	 * a partly written file is then deleted, so the next open copies again.
	 */
	public boolean checkAndCreateDB(String path,int type){
		boolean success = true;
		File file = new File(path);
		if(!file.exists()){
			try {
				file.getParentFile().mkdirs();
				InputStream asset = null;
				if(type==TYPE_DB_MAIN){
					asset  = OneByOneTravelApplication.instance.getAssets().open("onebyone.db");
				}else{
					asset  = OneByOneTravelApplication.instance.getAssets().open("tmp.db");
				}
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int size = 0;
				while((size = asset.read(buffer))!=-1){
					out.write(buffer, 0, size);
				}
				out.close();
				asset.close();
			} catch (FileNotFoundException e) {
				success =false;
				e.printStackTrace();
			} catch (IOException e) {
				success = false;
				file.delete();
				e.printStackTrace();
			}
		}
		return success;
	}
	/**
	 * Closes every open handle and clears the map, so the next openDatabase starts a fresh cache
	 * and may restart the timer.
	 */
	public void closeDataBase(){
		synchronized (lock) {
			if(db_map!=null){
				for (SQLiteDatabase e : db_map.values()) {
					if(e.isOpen()){
						e.close();
					}
				}
				db_map.clear();
			}
		}
		
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		closeDataBase();
	}
}
