/*
 * Reads ScenicInfo rows through BaseDatabase for the city id given to the constructor and adds a
 * lookup by scenic_id.
 */
package com.renlenex.onebyone.data.db;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.ScenicInfo;

import java.util.List;

public class ScenicInfoDatabase extends BaseDatabase<ScenicInfo>{

	public ScenicInfoDatabase(String cityId) {
		super(cityId);
	}

	@Override
	public Class<ScenicInfo> getFeildClass() {
		return ScenicInfo.class;
	}

	/**
	 * Replaces the inherited selection fields before querying; returns the first matching row, or
	 * null for an empty result, so at most one row comes back.
	 */
	public ScenicInfo getScenicInfobyId(String scenicId) throws OpenDatabaseException{
		selections = " scenic_id = ?";
		selectionArgs = new String[]{scenicId};
		List<ScenicInfo> data = getPartByParam(selections, selectionArgs, null);
		return data.isEmpty() ? null : data.get(0);
	}
}
