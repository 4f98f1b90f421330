/*
 * Accesses hk_itinerary_zip rows: the newest modified time, lists filtered by status, and full
 * replacement of the table. update and updateClear do the same thing. Each carries an existing
 * row's status over to the incoming row with the same trimmed itineraryId, clears the table, then
 * writes the incoming list to a main-type database.
 */
package com.renlenex.onebyone.data.db;

import android.database.Cursor;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ItineraryZip;

import java.util.List;

public class ItineraryZipDatabase extends BaseDatabase<ItineraryZip> {
	@Override
	public Class<ItineraryZip> getFeildClass() {
		return ItineraryZip.class;
	}

	public ItineraryZipDatabase() {
		super(null);
		mTableName = "hk_itinerary_zip";
	}

	/**
	 * 获取最大的时间戳
	 */
	public long getMaxLastModifiedTimes() throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		Cursor cursor = mAgent.query(mTableName, new String[] { "modified" }, null, null, null, null, "modified DESC");
		// An empty table returns -1; otherwise the first row of the descending order holds the
		// largest value.
		if (cursor.getCount() < 1) {
			cursor.close();
			return -1;
		}
		cursor.moveToNext();
		long modified = cursor.getLong(0);
		
		cursor.close();
		return modified;
	}

	public void update(List<ItineraryZip> datas) throws OpenDatabaseException {
		List<ItineraryZip> oldData = getAll();
		// Matching uses the trimmed itineraryId, so " 7" and "7 " match; incoming rows with no
		// match keep their own status.
		for (ItineraryZip zip : datas) {
			for (ItineraryZip itineraryZip : oldData) {
				if (zip.getItineraryId().trim().equals(itineraryZip.getItineraryId().trim())) {
					// 保留原有的状态
					zip.status = itineraryZip.status;
					break;
				}
			}
		}
		clear();
		updateItem(getDatabasePath(db_id), DatabaseManager.TYPE_DB_MAIN, datas);
	}

	public void updateClear(List<ItineraryZip> datas) throws OpenDatabaseException {
		List<ItineraryZip> oldData = getAll();
		for (ItineraryZip zip : datas) {
			for (ItineraryZip itineraryZip : oldData) {
				if (zip.getItineraryId().trim().equals(itineraryZip.getItineraryId().trim())) {
					// 保留原有的状态
					zip.status = itineraryZip.status;
					break;
				}
			}
		}
		clear();
		updateItem(getDatabasePath(db_id), DatabaseManager.TYPE_DB_MAIN, datas);
	}

	/**
	 * Rows with status 1, 3 or 4.
	 */
	public List<ItineraryZip> getDowning() throws OpenDatabaseException {
		return getPartByParam(" status = 1 or status = 4 or status = 3", null, null);
	}

	public List<ItineraryZip> getDownFinish() throws OpenDatabaseException {
		return getPartByParam(" status = 2 ", null, null);
	}

}
