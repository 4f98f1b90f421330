/*
 * Singleton data access for the cs_city table, built on BaseDatabase with City as the row class.
 * It also reads and writes the single version row (id 1) in cs_version_control. Each version
 * method opens the database first and then works through the inherited mAgent handle.
 */
package com.renlenex.onebyone.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.db.composition.IVersionDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.City;

import java.util.List;

public class CitiesDatabase extends BaseDatabase<City> implements IVersionDatabase{
	static private CitiesDatabase instance;
	private CitiesDatabase(){
		super(null);
		mTableName = "cs_city";
	}
	/**
	 * Creates the one shared instance on the first call; later calls return the same object.
	 */
	static public CitiesDatabase getInstance(){
		instance = instance == null ? new CitiesDatabase() : instance;
		return instance;
	}
	@Override
	public Class<City> getFeildClass() {
		return City.class;
	}
	@Override
	public void UpdateVersion(String nowVersion) throws OpenDatabaseException {
		openDatabase();
		ContentValues values = new ContentValues();
		values.put("version", nowVersion);
		mAgent.update("cs_version_control", values, " id = ?\t", new String[]{"1"});
	}
	@Override
	public String getMaxVersion() throws OpenDatabaseException {
		openDatabase();
		Cursor cursor = mAgent.query("cs_version_control", new String[]{"version"}, " id = ?", new String[]{"1"}, null, null, null);
		cursor.moveToNext();
		// The version column is read as an integer and returned as its decimal text, so 12 becomes
		// "12".
		int max = cursor.getInt(0);
		cursor.close();
		return max+"";
	}
	public List<City> getCityByName(String cityName) throws OpenDatabaseException {
		List<City> cities = null;
		
		// An empty or null name returns every city; otherwise LIKE gets the name with no wildcards
		// added, so only whole names match.
		if(TextUtils.isEmpty(cityName)){
			cities = getAll();
		}else {
			selections = "cityname like ?";
			selectionArgs = new String[]{cityName};
			cities = getPartByParam(selections, selectionArgs, null);
		}
		return cities;
	}
}
