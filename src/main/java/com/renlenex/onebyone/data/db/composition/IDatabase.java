package com.renlenex.onebyone.data.db.composition;

import com.renlenex.onebyone.data.exception.OpenDatabaseException;

import java.util.List;

/**
 * 基本的数据库操作(Database)
 */
public interface IDatabase<T> {

	/** 获取对应字段的所有数据 */
	public abstract List<T> getAll() throws OpenDatabaseException;

	/**
	 * 分页查询
	 * @param offset
	 * @param limit
	 */
	public abstract List<T> getAll(int offset,int limit) throws OpenDatabaseException;

	/**
	 * 根据查询条件获取的最新数据
	 * @param selections
	 * @param selectionArgs
	 * @param columns
	 */
	public abstract List<T> getPartByParam(String selections,String[] selectionArgs,String[] columns) throws OpenDatabaseException;

	/**
	 * 更新对应mTableName的最新数据
	 * @param list
	 */
	public abstract void updateAll(List<T> list) throws OpenDatabaseException;

	/**
	 * 更新对应mTableName中数据
	 * @param info
	 */
	public abstract void update(T info) throws OpenDatabaseException;

	/** 清除对应mTableName中数据 */
	public abstract void clear() throws OpenDatabaseException;
	
	/** 根据selectionArgs清除对应mTableName中数据 */
	public abstract void deleteByParam(String selections,String[] selectionArgs) throws OpenDatabaseException;

}
