/*
 * Reads and writes one scenic region's map data, spread over seven tables: best routes, broadcast
 * points, map layers, special points, scenic spots, vector parameters, and the region's version
 * row. getScenicMap gathers six lists filtered by scenic_region_id into a ScenicRegionMap.
 * updateScenicMap writes each list back, and isUpdate compares two version numbers for a region.
 * Selections go through the inherited selections and selectionArgs fields.
 */
package com.renlenex.onebyone.data.db;

import android.database.Cursor;

import com.renlenex.onebyone.data.db.composition.AbstractMultiDatabase;
import com.renlenex.onebyone.data.db.composition.IVersionDatabase2;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.BestRoute;
import com.renlenex.onebyone.data.model.BroadcastPoint;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.ScenicMapLayer;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.data.model.SpecialSight;
import com.renlenex.onebyone.data.model.VectorParam;

import java.util.List;

public class MapDatabase extends AbstractMultiDatabase implements IVersionDatabase2 {

	public MapDatabase(String db_id) {
		super(db_id);
	}

	@Override
	public boolean isUpdate(String scenicid) throws OpenDatabaseException {
		selections = " scenic_region_id like ?";
		selectionArgs = new String[] { scenicid };
		Cursor cursor = openDatabaseById(scenicid).query("hk_scenic_region", version_columns, selections, selectionArgs, null, null, null);
		cursor.moveToNext();
		int current = cursor.getInt(0);
		int server = cursor.getInt(1);
		cursor.close();
		return server > current;
	}

	public void updateScenicMap(ScenicRegionMap scenicRegionMap) throws OpenDatabaseException {
		updateAll(scenicRegionMap.bestRoutes, "hk_best_route");
		updateAll(scenicRegionMap.broadcasts, "hk_broadcast_point");
		updateAll(scenicRegionMap.mapLayers, "hk_scenic_map_layer");
		updateAll(scenicRegionMap.specialSights, "hk_special_point");
		// 判断并更新普通景点
		List<NormalSight> currentNormalSights = getAll(NormalSight.class, "hk_scenic_spot");
		if (currentNormalSights.size() > 0 && scenicRegionMap.normalSights != null
				&& scenicRegionMap.normalSights.size() > 0) {
			for (NormalSight currentSight : currentNormalSights) {
				for (NormalSight updateSight : scenicRegionMap.normalSights) {
					if (currentSight.sightId.equals(updateSight.sightId)) {
						db.delete("hk_scenic_spot", " sight_id = ?", new String[] { updateSight.sightId });
						break;
					}
				}
			}
		}
		updateAll(scenicRegionMap.normalSights, "hk_scenic_spot");
		updateAll(scenicRegionMap.vectorParams, "hk_vector_param");

	}

	public ScenicRegionMap getScenicMap(String scenicRegionId) throws OpenDatabaseException {
		List<BestRoute> bestRoutes;
		List<BroadcastPoint> broadcastPoints;
		List<SpecialSight> specialSights;
		List<ScenicMapLayer> scenicMapLayers;
		List<VectorParam> mapVectorParams;

		// LIKE with no wildcards, so each table returns only rows whose scenic_region_id matches
		// the whole id.
		selections = "scenic_region_id like ?";
		selectionArgs = new String[] { scenicRegionId };
		bestRoutes = getPartBtParm(selections, selectionArgs, null, BestRoute.class, "hk_best_route");
		broadcastPoints = getPartBtParm(selections, selectionArgs, null, BroadcastPoint.class, "hk_broadcast_point");
		specialSights = getPartBtParm(selections, selectionArgs, null, SpecialSight.class, "hk_special_point");
		scenicMapLayers = getPartBtParm(selections, selectionArgs, null, ScenicMapLayer.class, "hk_scenic_map_layer");
		mapVectorParams = getPartBtParm(selections, selectionArgs, null, VectorParam.class, "hk_vector_param");
		ScenicRegionMap result = new ScenicRegionMap();
		result.bestRoutes = bestRoutes;
		result.broadcasts = broadcastPoints;
		result.mapLayers = scenicMapLayers;
		result.specialSights = specialSights;
		result.normalSights = getPartBtParm(selections, selectionArgs, null, NormalSight.class, "hk_scenic_spot");
		result.vectorParams = mapVectorParams;
		return result;
	}

}
