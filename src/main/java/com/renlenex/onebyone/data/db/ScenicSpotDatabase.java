/*
 * Maps hk_scenic_spot rows to NormalSight, with lookups by region and by spot id and the same
 * hk_scenic_region version check as the slave table.
 */
package com.renlenex.onebyone.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.db.composition.IVersionDatabase2;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.NormalSight;

import java.util.List;

public class ScenicSpotDatabase extends BaseDatabase<NormalSight> implements IVersionDatabase2 {

	@Override
	public Class<NormalSight> getFeildClass() {
		return NormalSight.class;
	}

	public ScenicSpotDatabase(String dbName) {
		super(dbName);
		mTableName = TableInfo.TABLE_SCENIC_SPOT;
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

	public List<NormalSight> getScenicSpotsByScenicRegionId(String scenicRegionId) throws OpenDatabaseException{
		// SQLite column names are case-insensitive, so scenic_region_Id names scenic_region_id;
		// every call overwrites the shared selection fields.
		selections = "scenic_region_Id like ?";
		selectionArgs = new String[]{scenicRegionId};
		return getPartByParam(selections, selectionArgs, null);
	}
	
	/**
	 * Matches on scenic_spot_id. Returns null for a null or empty result.
	 */
	public NormalSight getScenicSpot(String scenicSpotId) throws OpenDatabaseException{
		// LIKE treats % and _ in scenicSpotId as wildcards, so such an id can match several rows,
		// and only the first of them is returned.
		selections="scenic_spot_Id like ?";
		selectionArgs=new String[]{scenicSpotId};
		List<NormalSight> sights=getPartByParam(selections, selectionArgs, null);
		return (sights==null||sights.isEmpty())?null:sights.get(0);
	}
	
}
