/*
 * Checks scenic storage under the DeviceRunner. A scenic and the info built from it are stored in
 * separate databases and read back field by field. A MapDatabase that is kept across a handle
 * shutdown must still write.
 */
package com.renlenex.onebyone.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renlenex.onebyone.data.model.BestRoute;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.Scenic;
import com.renlenex.onebyone.data.model.ScenicInfo;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.ResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(DeviceRunner.class)
public class ScenicDatabaseTest {

	@Before
	public void setUp() {
		Screens.loggedIn("13800000000", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it1");
	}

	@Test
	public void aFetchedScenicIsReadBackWithItsInfo() throws Exception {
		// Before anything is stored, the lookup gives null rather than throwing.
		assertNull(new ScenicDatabase("s1").getScenicbyId("s1"));

		Scenic scenic = ResponseParser.fromJson("{\"scenicId\":\"s1\",\"scenicName\":\"Lake\",\"scenicNameEn\":\"West Lake\","
				+ "\"isForeign\":1,\"hasMap\":1,\"latitudeGoogle\":30.25,\"introduction\":\"intro\",\"star\":4,"
				+ "\"picSrc\":\"/p.jpg\",\"picInfoSrc\":\"/info.jpg\"}", Scenic.class);
		new ScenicDatabase("s1").update(scenic);
		// The info is built from the same parsed scenic, so introduction, star and picInfoSrc
		// reach ScenicInfoDatabase through it.
		new ScenicInfoDatabase("s1").update(new ScenicInfo(scenic));

		Scenic stored = new ScenicDatabase("s1").getScenicbyId("s1");
		assertEquals("Lake", stored.scenicName);
		assertEquals("West Lake", stored.scenicNameEn);
		assertEquals(1, stored.isForeign);
		assertEquals(30.25, stored.latitudeGoogle, 0);
		assertEquals("/p.jpg", stored.picSrc);
		ScenicInfo info = new ScenicInfoDatabase("s1").getScenicInfobyId("s1");
		assertEquals("intro", info.introduction);
		assertEquals(4, info.star);
		// The info's picSrc holds the picInfoSrc value, separate from the scenic's own picSrc.
		assertEquals("/info.jpg", info.picSrc);
	}

	@Test
	public void aKeptMapDatabaseWritesAfterShutdownClosedItsHandle() throws Exception {
		MapDatabase mapDatabase = new MapDatabase("s1");
		// An empty map still gives an empty bestRoutes list, not null.
		assertEquals(0, mapDatabase.getScenicMap("s1").bestRoutes.size());
		// Closing the manager's handles here checks that the same instance can still write
		// afterwards.
		DatabaseManager.getInstance().closeDataBase();

		ScenicRegionMap map = new ScenicRegionMap();
		BestRoute route = new BestRoute();
		route.scenicRegionId = "s1";
		route.routePointList = "1,2|3,4";
		map.bestRoutes = new ArrayList<BestRoute>(Arrays.asList(route));
		NormalSight sight = new NormalSight();
		sight.sightId = "n1";
		sight.scenicId = "s1";
		sight.name = "Bridge";
		map.normalSights = new ArrayList<NormalSight>(Arrays.asList(sight));
		mapDatabase.updateScenicMap(map);

		// A new instance reads back the routes and sights written through the kept one.
		ScenicRegionMap stored = new MapDatabase("s1").getScenicMap("s1");
		assertEquals("1,2|3,4", stored.bestRoutes.get(0).routePointList);
		assertEquals("Bridge", stored.normalSights.get(0).name);
	}
}
