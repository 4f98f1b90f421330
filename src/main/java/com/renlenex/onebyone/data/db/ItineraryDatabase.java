/*
 * Accesses the hk_itinerary table, with lookups by itinerary id and by membertype. update stamps
 * every incoming row with the current login type before writing it. Rows later fetched by
 * getAll(memberType) or getTourGroupId therefore follow the login type that was active when they
 * were saved.
 */
package com.renlenex.onebyone.data.db;

import android.text.TextUtils;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.Itinerary;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.CursorMapper;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ItineraryDatabase extends BaseDatabase<Itinerary> {
	public ItineraryDatabase() {
		super(null);
		mTableName = "hk_itinerary";
	}

	@Override
	public Class<Itinerary> getFeildClass() {
		return Itinerary.class;
	}

	public List<Itinerary> getItinerariesByItenararyId(String itineraryId) throws OpenDatabaseException {
		selections = " itineraryId = ? ";
		selectionArgs = new String[] { itineraryId };
		return getPartByParam(selections, selectionArgs, null);
	}

	public List<Itinerary> getAll(int memberType) throws OpenDatabaseException {
		selections = " membertype = ? ";
		selectionArgs = new String[] { String.valueOf(memberType) };
		return getPartByParam(selections, selectionArgs, null);
	}

	/**
	 * Returns null when getAll returns null; each entry is tourGroupId and itineraryId joined by a
	 * comma, such as "g1,42".
	 */
	public List<String> getTourGroupId(int memberType) throws OpenDatabaseException {
		List<String> result = null;
		List<Itinerary> itineraries = getAll(memberType);
		if (itineraries != null) {
			result = new ArrayList<String>();
			for (Itinerary itinerary : itineraries) {
				result.add(itinerary.getTourGroupId() + "," + itinerary.itineraryId);
			}
		}
		return result;
	}

	/**
	 * Opens the database for db_id and returns all rows, newest startDate first.
	 */
	public List<Itinerary> getAllItinerarys() throws OpenDatabaseException {
		db = openDatabaseById(db_id);
		return CursorMapper.cursorToList(mAgent.query(mTableName, null, null, null, null, null, "startDate DESC", null),
				getFeildClass(), true);
	}

	public void update(List<Itinerary> list) throws OpenDatabaseException {
		if(list==null || list.isEmpty()){
			return;
		}
		List<Itinerary> changeMembertypes = changeMembertypes(list);  
		// An empty db_id writes to a main-type database, and any other id to a temporary one.
		updateItem(getDatabasePath(db_id), TextUtils.isEmpty(db_id)?DatabaseManager.TYPE_DB_MAIN:DatabaseManager.TYPE_DB_TMP, changeMembertypes);
	}
	
	
	/**
	 * Changes the given objects in place; an empty list becomes null.
	 */
	private List<Itinerary> changeMembertypes(List<Itinerary> list){
		if(list != null && list.size() >= 1){
			int memberType = PreferenceUtils.getLoginType(OneByOneTravelApplication.instance);
			for (Itinerary itinerary : list) {
				itinerary.membertype = memberType;
			}	
		}else{
			list = null;
		}
		return list;
	}
}
