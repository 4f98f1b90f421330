/*
 * Reads ScenicRegion rows from hk_scenic_region, adding a lookup by city and a version check
 * against hk_citytour_mainitem.
 */
package com.renlenex.onebyone.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.db.composition.IVersionDatabase2;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ScenicRegion;

import java.util.List;

public class ScenicRegionDatabase extends BaseDatabase<ScenicRegion> implements IVersionDatabase2{

	public ScenicRegionDatabase(String cityId) {
		super(cityId);
		mTableName = TableInfo.TABLE_SCENIC_REGION;
	}


	@Override
	public boolean isUpdate(String dbName) throws OpenDatabaseException {
		boolean isUpdate = false;
		if(!TextUtils.isEmpty(dbName)&&dbName.length()>=8){
			SQLiteDatabase db = openDatabaseById(dbName);
			String selections = " city_id like ?";
			String[] selectionArgs = new String[]{dbName};
			Cursor c = db.query(TableInfo.TABLE_CITYTOUR_MAINITEM, new String[]{"new_version","version"}, selections, selectionArgs, null, null, null);
			c.moveToNext();
			isUpdate = c.getInt(0)<c.getInt(1);
			c.close();
		}
		return isUpdate;
	}


	/**
	 * LIKE with no wildcards in cityId matches it exactly apart from ASCII case; a % or _ inside
	 * cityId acts as a wildcard.
	 */
	public List<ScenicRegion> getRegionByCityId(String cityId) throws OpenDatabaseException {
		selections = "city_id like ? ";
		selectionArgs = new String[]{cityId};
		return getPartByParam(selections, selectionArgs, null);
	}

	@Override
	public Class<ScenicRegion> getFeildClass() {
		return ScenicRegion.class;
	}
}
