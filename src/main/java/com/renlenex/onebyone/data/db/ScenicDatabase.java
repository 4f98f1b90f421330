/*
 * Reads Scenic rows through BaseDatabase for the city id given to the constructor and adds a
 * single-row lookup by scenic_id.
 */
package com.renlenex.onebyone.data.db;

import com.renlenex.onebyone.data.db.composition.BaseDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.Scenic;

import java.util.List;

public class ScenicDatabase extends BaseDatabase<Scenic>{

	public ScenicDatabase(String cityId) {
		super(cityId);
	}

	@Override
	public Class<Scenic> getFeildClass() {
		return Scenic.class;
	}

	/**
	 * Overwrites the inherited selections and selectionArgs fields, then returns the first
	 * matching row, or null when none match.
	 */
	public Scenic getScenicbyId(String scenicId) throws OpenDatabaseException{
		selections = " scenic_id = ?";
		selectionArgs = new String[]{scenicId};
		List<Scenic> data = getPartByParam(selections, selectionArgs, null);
		return data.isEmpty() ? null : data.get(0);
	}
}
