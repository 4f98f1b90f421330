/*
 * Checks CoordinateUtil's mapping from longitude and latitude to pixels on the layer shown, and
 * MapParamBuilder's reading of a region's vector params and map layers. The affine coefficients
 * and layer sizes are written straight into MapConfig's static fields, and the later calls read
 * them back. The tests share that static state, so each one sets what it reads.
 */
package com.renlenex.onebyone.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlenex.onebyone.data.model.ScenicMapLayer;
import com.renlenex.onebyone.data.model.VectorParam;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.launcher.DeviceRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(DeviceRunner.class)
public class CoordinateUtilTest {

	/**
	 * Only the index and size are set; the other layer fields keep their defaults.
	 */
	private static ScenicMapLayer layer(int index, int w, int h) {
		ScenicMapLayer l = new ScenicMapLayer();
		l.layerIndex = index;
		l.mapWidth = w;
		l.mapHeight = h;
		return l;
	}

	@Test
	public void positionsArePlacedOnTheLayerShown() {
		// 1000 px per 0.01 degree east, 1000 px per 0.01 degree south of 40.01
		MapConfig.a1 = 100000;
		MapConfig.a2 = 0;
		MapConfig.a3 = -100000 * 116.0;
		MapConfig.b1 = 0;
		MapConfig.b2 = -100000;
		MapConfig.b3 = 100000 * 40.01;
		// Given out of index order; the assertions show that layer 0 is applied first and that 2
		// is the highest index.
		List<ScenicMapLayer> layers = Arrays.asList(layer(1, 500, 400), layer(0, 1000, 800), layer(2, 250, 200));
		MapConfig.layers = CoordinateUtil.parseLayers(layers);
		CoordinateUtil.applyLayers(CoordinateUtil.convertLayers(layers));
		assertEquals(0, MapConfig.currentLayerIndex);
		assertEquals(2, CoordinateUtil.getMaxLayerIndex(layers));

		double[] lonLat = { 116.005, 40.006 };
		// Traced: x = 100000 × 116.005 − 100000 × 116 = 500 and y = −100000 × 40.006 + 100000 ×
		// 40.01 = 400, the centre of the 1000 by 800 layer.
		assertArrayEquals(new double[] { 500, 400 }, CoordinateUtil.lonLatToMapPix(lonLat), 1e-6);
		assertArrayEquals(new double[] { 500, 400 }, CoordinateUtil.toMapPixel(lonLat), 1e-6);
		assertTrue(CoordinateUtil.isInScenic(CoordinateUtil.toMapPixel(lonLat)));
		// Here x works out to 1100, beyond the layer's 1000 px width.
		assertFalse(CoordinateUtil.isInScenic(CoordinateUtil.toMapPixel(new double[] { 116.011, 40.006 })));
		assertNull(CoordinateUtil.toMapPixel(null));

		MapConfig.currentLayerIndex = 1;
		// Layer 1 is 500 wide, half of layer 0, so the scale is 0.5 and the same point halves to
		// 250, 200.
		CoordinateUtil.applyLayer(CoordinateUtil.getCurrentLayer(layers));
		assertEquals(500, MapConfig.mapWidth);
		assertEquals(0.5f, CoordinateUtil.getScale(), 0);
		assertArrayEquals(new double[] { 250, 200 }, CoordinateUtil.toMapPixel(lonLat), 1e-6);
		// A null list gives 0 rather than failing.
		assertEquals(0, CoordinateUtil.getMaxLayerIndex(null));
	}

	@Test
	public void aRegionsTilesAreNamedByItsMapAndFoundWhereTheyAreSaved() {
		ResponseData data = new ResponseData();
		data.result = new HashMap<String, Object>();
		VectorParam param = new VectorParam();
		param.scenicRegionId = "110101001";
		param.picId = "gugong";
		data.result.put("vectorParams", param);
		data.result.put("mapLayers", new ArrayList<Object>(Arrays.asList(layer(0, 1024, 768), layer(1, 512, 384))));
		MapParamBuilder builder = new MapParamBuilder();
		com.renlenex.onebyone.data.model.ScenicRegionMap map = builder.build(data);
		assertEquals(1, map.vectorParams.size());
		assertEquals(2, map.mapLayers.size());
		assertTrue(map.normalSights.isEmpty());

		// Building from the list returns its only param and updates MapConfig, which the next
		// assertions read.
		assertEquals(param, builder.build(map.vectorParams));
		assertEquals("gugong", MapConfig.scenicShortName);
		// Region id 110101001 splits into the segments 1101, 01, 00 and 1.
		assertEquals("/1101/01/00/1/", CoordinateUtil.getMapPath(MapConfig.current));
		// a tile saved under the download's cache path is the one the map reads from disk
		assertEquals(CoordinateUtil.getLocalPath(CoordinateUtil.getScenicDir("110101001")),
				CoordinateUtil.getCachePath(CoordinateUtil.getMapPath(MapConfig.current)));
		// An empty list yields null.
		assertNull(builder.build(new ArrayList<VectorParam>()));
	}
}
