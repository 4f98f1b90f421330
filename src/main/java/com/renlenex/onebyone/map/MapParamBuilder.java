package com.renlenex.onebyone.map;

import com.renlenex.onebyone.data.model.BestRoute;
import com.renlenex.onebyone.data.model.BroadcastPoint;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.ScenicMapLayer;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.data.model.SpecialSight;
import com.renlenex.onebyone.data.model.VectorParam;
import com.renlenex.onebyone.data.net.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a region's map from the 8107 (scenicInfoType 2048) reply and picks what the map applies
 * of it.
 */
public class MapParamBuilder {

	/**
	 * The reply holds the map either whole under "map" or as separate keys, each one object (a
	 * one-element array) or a list; a missing key gives an empty list.
	 */
	public ScenicRegionMap build(ResponseData data) {
		Map<String, Object> result = data.result;
		if (result.get("map") instanceof ScenicRegionMap) {
			return (ScenicRegionMap) result.get("map");
		}
		ScenicRegionMap map = new ScenicRegionMap();
		map.bestRoutes = toList(result.get("bestRoutes"), BestRoute.class);
		map.vectorParams = toList(result.get("vectorParams"), VectorParam.class);
		map.mapLayers = toList(result.get("mapLayers"), ScenicMapLayer.class);
		map.specialSights = toList(result.get("specialSight"), SpecialSight.class);
		map.normalSights = toList(result.get("normalSights"), NormalSight.class);
		map.broadcasts = toList(result.get("broadcasts"), BroadcastPoint.class);
		return map;
	}

	private static <T> List<T> toList(Object value, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (type.isInstance(value)) {
			list.add(type.cast(value));
		} else if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (type.isInstance(o)) {
					list.add(type.cast(o));
				}
			}
		}
		return list;
	}

	/**
	 * The region's vector parameters: the first entry, which also names the tiles (its picId, or
	 * the region id without one) and their directory. Null when there is none.
	 */
	public VectorParam build(List<VectorParam> vectorParams) {
		if (vectorParams == null || vectorParams.isEmpty()) {
			return null;
		}
		VectorParam param = vectorParams.get(0);
		MapConfig.current = param.scenicRegionId;
		MapConfig.scenicShortName = param.picId != null ? param.picId : param.scenicRegionId;
		return param;
	}

	public BestRoute getBestRoute(List<BestRoute> bestRoutes) {
		return bestRoutes == null || bestRoutes.isEmpty() ? null : bestRoutes.get(0);
	}
}
