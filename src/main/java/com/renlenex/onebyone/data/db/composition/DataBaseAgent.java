/*
 * Every query, insert, delete and update runs under DatabaseManager.lock, so calls from different
 * threads run one at a time. Each call first asks DatabaseManager.openDatabase for this path's
 * main connection. The static map of agents is guarded by the same lock. destroy closes the
 * connection and drops the agent from the map, so a later getInstance for that path builds a new
 * agent.
 */
package com.renlenex.onebyone.data.db.composition;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlenex.onebyone.data.db.DatabaseManager;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;

import java.util.HashMap;

/**
 * 个人数据库的访问代理：每个路径一个实例，每次操作都从DatabaseManager取（必要时重新打开）连接，
 * 首次打开时由DatabaseManager从assets/onebyone.db复制。
 */
public class DataBaseAgent {

	/**
	 * Read and written only under DatabaseManager.lock; an agent stays here until destroy removes
	 * it.
	 */
	private static HashMap<String, DataBaseAgent> agents = new HashMap<String, DataBaseAgent>();

	private final String path;

	/**
	 * The connection last returned by open; only destroy closes it.
	 */
	private SQLiteDatabase db;

	private DataBaseAgent(String path) {
		this.path = path;
	}

	/**
	 * @throws OpenDatabaseException 数据库无法打开
	 */
	public static DataBaseAgent getInstance(String path) throws OpenDatabaseException {
		// open runs even for an agent already in the map, so getInstance throws
		// OpenDatabaseException whenever the file can't be opened now; a new agent enters the map
		// only after its first open succeeds.
		synchronized (DatabaseManager.lock) {
			DataBaseAgent agent = agents.get(path);
			if (agent == null) {
				agent = new DataBaseAgent(path);
			}
			agent.open();
			agents.put(path, agent);
			return agent;
		}
	}

	/**
	 * Each call replaces db with whatever DatabaseManager returns for this path as TYPE_DB_MAIN.
	 */
	private SQLiteDatabase open() throws OpenDatabaseException {
		db = DatabaseManager.getInstance().openDatabase(path, DatabaseManager.TYPE_DB_MAIN);
		return db;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) throws OpenDatabaseException {
		// A null limit returns every matching row.
		return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) throws OpenDatabaseException {
		synchronized (DatabaseManager.lock) {
			// The lock covers opening and running the query, not the caller's later reads from the
			// returned cursor.
			return open().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		}
	}

	public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values,
			int conflictAlgorithm) throws OpenDatabaseException {
		synchronized (DatabaseManager.lock) {
			return open().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs) throws OpenDatabaseException {
		synchronized (DatabaseManager.lock) {
			return open().delete(table, whereClause, whereArgs);
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
			throws OpenDatabaseException {
		synchronized (DatabaseManager.lock) {
			return open().update(table, values, whereClause, whereArgs);
		}
	}

	/**
	 * 关闭连接并释放该路径的实例
	 */
	public void destroy() {
		synchronized (DatabaseManager.lock) {
			// db is cleared either way, so a caller still holding this agent gets a connection
			// from open on its next call, though the agent is no longer in the map.
			if (db != null && db.isOpen()) {
				db.close();
			}
			db = null;
			agents.remove(path);
		}
	}
}
