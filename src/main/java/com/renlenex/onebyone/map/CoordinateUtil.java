package com.renlenex.onebyone.map;

import com.renlenex.onebyone.config.AppPaths;
import com.renlenex.onebyone.data.model.ScenicMapLayer;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.utils.PictureFileUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paths of a region's tiles and pictures, the longitude/latitude to map pixel transform of
 * MapConfig's coefficients, and the choice of layers.
 * <p>
 * A region's files lie in its directory, built from its id as PictureFileUtils.buildPathFromId
 * does ("abcdefgh9" gives "/abcd/ef/gh/9"). The same relative path names a tile on the tile host
 * and on disk under the current itinerary's folder, where the offline package is unpacked, so a
 * tile that is saved there is found again.
 */
public class CoordinateUtil {

	/** Directory of a region's pictures, without a trailing "/". */
	public static String buildCoordinatePath(String scenicId) {
		return PictureFileUtils.buildPathFromId(scenicId);
	}

	/** Directory of a region's tiles, ending with "/". */
	public static String getScenicDir(String scenicId) {
		return buildCoordinatePath(scenicId) + "/";
	}

	/** Path of the region's tiles on the tile host, starting and ending with "/". */
	public static String getMapPath(String scenicId) {
		return getScenicDir(scenicId);
	}

	/** Directory on disk where downloaded tiles of that path are saved. */
	public static String getCachePath(String mapPath) {
		return getLocalPath(mapPath);
	}

	/** Absolute path of a relative path in the current itinerary's folder. */
	public static String getLocalPath(String relPath) {
		return AppPaths.ROOT_DIR + "/"
				+ PreferenceUtils.getPhone(OneByOneTravelApplication.instance) + "/"
				+ PreferenceUtils.getCurrentItineraryId(OneByOneTravelApplication.instance)
				+ relPath;
	}

	/** {longitude, latitude} to layer-0 pixels {x, y}. */
	public static double[] lonLatToMapPix(double[] lonLat) {
		double x = MapConfig.a1 * lonLat[0] + MapConfig.a2 * lonLat[1] + MapConfig.a3;
		double y = MapConfig.b1 * lonLat[0] + MapConfig.b2 * lonLat[1] + MapConfig.b3;
		return new double[] { x, y };
	}

	/** {longitude, latitude} to pixels of the layer shown now; null without a position or transform. */
	public static double[] toMapPixel(double[] location) {
		if (location == null || location.length < 2
				|| (MapConfig.a1 == 0 && MapConfig.a2 == 0 && MapConfig.b1 == 0 && MapConfig.b2 == 0)) {
			return null;
		}
		double[] p = lonLatToMapPix(location);
		float scale = getScale();
		return new double[] { p[0] * scale, p[1] * scale };
	}

	public static boolean isInScenic(double[] p) {
		return p[0] >= 0 && p[0] < MapConfig.mapWidth && p[1] >= 0 && p[1] < MapConfig.mapHeight;
	}

	/** Size of the layer shown now against layer 0: 1, 0.5, 0.25... */
	public static float getScale() {
		ScenicMapLayer first = MapConfig.layers == null ? null : MapConfig.layers.get(0);
		if (first == null || first.mapWidth == 0) {
			return 1f;
		}
		return (float) MapConfig.mapWidth / first.mapWidth;
	}

	public static Map<Integer, ScenicMapLayer> parseLayers(List<ScenicMapLayer> mapLayers) {
		Map<Integer, ScenicMapLayer> layers = new TreeMap<Integer, ScenicMapLayer>();
		for (ScenicMapLayer layer : convertLayers(mapLayers)) {
			layers.put(layer.layerIndex, layer);
		}
		return layers;
	}

	/** The layers that have an index, largest (index 0) first. */
	public static List<ScenicMapLayer> convertLayers(List<ScenicMapLayer> mapLayers) {
		List<ScenicMapLayer> layers = new ArrayList<ScenicMapLayer>();
		if (mapLayers != null) {
			for (ScenicMapLayer layer : mapLayers) {
				if (layer != null && layer.layerIndex != null) {
					layers.add(layer);
				}
			}
		}
		Collections.sort(layers, new Comparator<ScenicMapLayer>() {
			@Override
			public int compare(ScenicMapLayer l, ScenicMapLayer r) {
				return l.layerIndex - r.layerIndex;
			}
		});
		return layers;
	}

	/** A newly opened map starts on its largest layer. */
	public static void applyLayers(List<ScenicMapLayer> layers) {
		MapConfig.currentLayerIndex = 0;
		if (!layers.isEmpty()) {
			MapConfig.currentLayerIndex = layers.get(0).layerIndex;
			applyLayer(layers.get(0));
		}
	}

	public static void applyLayer(ScenicMapLayer layer) {
		if (layer != null) {
			MapConfig.mapWidth = layer.mapWidth;
			MapConfig.mapHeight = layer.mapHeight;
		}
	}

	public static int getMaxLayerIndex(List<ScenicMapLayer> mapLayers) {
		int max = 0;
		for (ScenicMapLayer layer : convertLayers(mapLayers)) {
			max = Math.max(max, layer.layerIndex);
		}
		return max;
	}

	public static ScenicMapLayer getCurrentLayer(List<ScenicMapLayer> mapLayers) {
		for (ScenicMapLayer layer : convertLayers(mapLayers)) {
			if (layer.layerIndex == MapConfig.currentLayerIndex) {
				return layer;
			}
		}
		return null;
	}
}
