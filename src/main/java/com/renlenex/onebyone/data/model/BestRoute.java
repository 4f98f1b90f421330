/*
 * Route record stored in the hk_best_route table, where each SqliteDatabaseSerializedName gives a
 * field's column and scenicRegionId is also read from the JSON key scenicId.
 */
package com.renlenex.onebyone.data.model;

import com.google.gson.annotations.SerializedName;
import com.renlenex.onebyone.data.annotations.SqliteDataBaseTableName;
import com.renlenex.onebyone.data.annotations.SqliteDatabaseSerializedName;

import java.util.List;

@SqliteDataBaseTableName("hk_best_route")
public class BestRoute {
	public int id;
	@SqliteDatabaseSerializedName("scenic_region_id")
	@SerializedName("scenicId")
	public String scenicRegionId;
	@SqliteDatabaseSerializedName("route_id")
	public String routeId;
	@SqliteDatabaseSerializedName("route_name")
	public String routeName;
	@SqliteDatabaseSerializedName("self_update")
	public boolean selfUpdate;
	public String status;
	/**
	 * Boxed Integer, so an unset version stays null rather than 0.
	 */
	public Integer version;
	@SqliteDatabaseSerializedName("version_new")
	public Integer versionNew;
	@SqliteDatabaseSerializedName("route_point_list")
	public String routePointList;
	
	/**
	 * Unlike routePointList, this list has no column annotation.
	 */
	public List<int[]> pointList;
	
	@Override
	public String toString() {
		// Returns routeName, which may be null.
		return routeName;
	}
}
