package com.renlenex.onebyone.map;

import com.renlenex.onebyone.data.model.ScenicMapLayer;

import java.util.Map;

/**
 * State of the scenic guide map that is shown now. Sizes are in pixels of the layer on screen; the
 * a/b coefficients turn a longitude/latitude into layer-0 pixels (see CoordinateUtil).
 */
public class MapConfig {

	/** Screen size left for the map: full width, height less status bar and title bar. */
	public static int screenWidth, screenHeight;

	/** Pixel size of the layer that is shown now. */
	public static int mapWidth, mapHeight;

	/** Pixel size of one tile, the same on every layer, as the tile server and offline packages cut them. */
	public static int tileWidth = 256, tileHeight = 256;

	/** Region shown now; its tiles lie under CoordinateUtil.getMapPath(current). */
	public static String scenicRegionId;
	public static String current;

	/** Prefix of every tile file name: <scenicShortName>_layer<index>_<i>-<j>.jpg. */
	public static String scenicShortName;

	/** x = a1 * longitude + a2 * latitude + a3, y = b1 * longitude + b2 * latitude + b3 (layer 0). */
	public static double a1, a2, a3, b1, b2, b3;

	/** Layers of the region by layerIndex; 0 is the largest. */
	public static Map<Integer, ScenicMapLayer> layers;

	public static int currentLayerIndex = 0;

	public static String describe() {
		return "{region=" + scenicRegionId + ", shortName=" + scenicShortName + ", layer="
				+ currentLayerIndex + ", map=" + mapWidth + "x" + mapHeight + ", screen="
				+ screenWidth + "x" + screenHeight + ", tile=" + tileWidth + "x" + tileHeight + "}";
	}
}
