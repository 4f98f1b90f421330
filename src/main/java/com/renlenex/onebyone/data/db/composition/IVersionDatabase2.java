/*
 * Declares a single check of whether a given version string needs an update.
 */
package com.renlenex.onebyone.data.db.composition;

import com.renlenex.onebyone.data.exception.OpenDatabaseException;

/**
 * 带有版本号的数据库结构
 */
public interface IVersionDatabase2 {

	public abstract boolean isUpdate(String version) throws OpenDatabaseException;

}
