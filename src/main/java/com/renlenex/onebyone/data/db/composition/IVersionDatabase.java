package com.renlenex.onebyone.data.db.composition;

import com.renlenex.onebyone.data.exception.OpenDatabaseException;

/**
 * 带有版本号的数据库结构  <br>
 */
public interface IVersionDatabase {

	/** 更新版本 */
	public abstract void UpdateVersion(String version) throws OpenDatabaseException;

	/** 获取当前版本  */
	public abstract String getMaxVersion() throws OpenDatabaseException;

}
