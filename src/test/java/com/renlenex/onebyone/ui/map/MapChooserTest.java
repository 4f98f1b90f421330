/*
 * Checks Map2Activity's route-map request when the isChina preference is false and Google services
 * are reported missing: the chooser finishes, starts no activity and leaves a toast saying the
 * services are missing.
 */
package com.renlenex.onebyone.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Map2Activity's choice abroad: without Google services no map opens (the map tests take the chooser's other ways). */
@RunWith(DeviceRunner.class)
public class MapChooserTest {

	@Test
	public void abroadWithoutGoogleServicesNoMapOpens() {
		Screens.googleServices(false);
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isChina", false);
		// mapType 1 with a day index and an itinerary id is the route-map request, unlike the
		// member-map request in MemberMapTest.
		Intent routeMap = new Intent().putExtra("mapType", 1).putExtra("dayIndex", 2).putExtra("itineraryId", "it20001");
		assertTrue(Robolectric.buildActivity(Map2Activity.class, routeMap).setup().get().isFinishing());
		assertNull(Screens.started());
		assertEquals("手机没有安装Google Play Services，无法使用", ShadowToast.getTextOfLatestToast());
	}
}
