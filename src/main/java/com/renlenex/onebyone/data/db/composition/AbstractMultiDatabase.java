/*
 * Lets one instance read and write several tables by passing the row class and table name with
 * each call. Each wrapper stores them in the shared cls and mTableName fields and then delegates
 * to BaseDatabase. Values left by one call stay in place for the next call on the same instance.
 */
package com.renlenex.onebyone.data.db.composition;

import com.renlenex.onebyone.data.exception.OpenDatabaseException;

import java.util.List;

public abstract class AbstractMultiDatabase extends BaseDatabase {

    Class cls = null;

    public AbstractMultiDatabase(String db_id) {
        super(db_id);
    }

    @Override
    public final Class getFeildClass() {
        // Null until a getAll or getPartBtParm call has stored a class.
        return cls;
    }

    /**
     * 更新数据表
     * @param list
     * @param tableName
     */
    public final void updateAll(List list, String tableName) throws OpenDatabaseException {
        // updateItem may replace this name with the table named by the list element's
        // SqliteDataBaseTableName annotation.
        this.mTableName = tableName;
        updateAll(list);
    }

    /**
     * 更新数据表中的对应个人数据
     * @param info
     * @param tableName
     */
    public final void update(Object info, String tableName) throws OpenDatabaseException {
        this.mTableName = tableName;
        update(info);
    }

    /**
     * 查询个人数据
     * @param cls
     */
    public final <T> List<T> getAll(Class<T> cls, String tableName) throws OpenDatabaseException {
        this.cls = cls;
        this.mTableName = tableName;
        return getAll();
    }

    public final <T> List<T> getAll(Class<T> cls, String tableName, int offset, int limit) throws OpenDatabaseException {
        this.cls = cls;
        this.mTableName = tableName;
        return getAll(offset, limit);
    }

    /**
     * 查询含有特定属性的个人数据
     * @param selections
     * @param selectionArgs
     * @param columns
     * @param cls
     */
    public final <T> List<T> getPartBtParm(String selections, String[] selectionArgs,
                                           String[] columns, Class<T> cls, String tableName) throws OpenDatabaseException {
        this.cls = cls;
        this.mTableName = tableName;
        return getPartByParam(selections, selectionArgs, columns);
    }
}
