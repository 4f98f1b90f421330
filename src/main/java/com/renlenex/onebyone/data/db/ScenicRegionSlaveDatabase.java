/*
 * Reads ScenicRegionSlave rows from hk_scenic_region_slave and decides whether they need updating
 * from the version columns of the matching hk_scenic_region row.
 */
package com.renlenex.onebyone.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.db.composition.IVersionDatabase2;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ScenicRegionSlave;

public class ScenicRegionSlaveDatabase extends BaseDatabase<ScenicRegionSlave> implements IVersionDatabase2{

	public ScenicRegionSlaveDatabase(String cityId) {
		super(cityId);
		mTableName = TableInfo.TABLE_SCENIC_REGION_SLAVE;
	}

	
	@Override
	public boolean isUpdate(String dbName) throws OpenDatabaseException{
		boolean isUpdate = false;
		SQLiteDatabase db = openDatabaseById(dbName);
		selections = " scenic_region_id like ?";
		selectionArgs = new String[]{dbName};
		Cursor c = db.query(TableInfo.TABLE_SCENIC_REGION, version_columns, selections, selectionArgs, null, null, null);
		c.moveToNext();
		isUpdate = c.getInt(0)<c.getInt(1);
		c.close();
		return isUpdate;
	}


	@Override
	public Class<ScenicRegionSlave> getFeildClass() {
		return ScenicRegionSlave.class;
	}

}
