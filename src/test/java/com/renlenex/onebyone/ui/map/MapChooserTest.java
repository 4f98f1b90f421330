package com.renlenex.onebyone.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.ui.map.baidumap.BMapActivity;
import com.renlenex.onebyone.ui.map.baidumap.BMapMemberActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapMemberActivity;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Map2Activity's choice: the "isChina" preference, then Google services, then the kind of map asked for. */
@RunWith(DeviceRunner.class)
public class MapChooserTest {

	/** Google Play services installed on the phone, or not. */
	static void googleServices(boolean present) {
		Context app = RuntimeEnvironment.getApplication();
		if (present) {
			PackageInfo gms = new PackageInfo();
			gms.packageName = "com.google.android.gms";
			gms.applicationInfo = new ApplicationInfo();
			gms.applicationInfo.packageName = gms.packageName;
			shadowOf(app.getPackageManager()).installPackage(gms);
		} else {
			shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
		}
	}

	private static Intent choose(boolean china, Intent extras) {
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isChina", china);
		Map2Activity chooser = Robolectric.buildActivity(Map2Activity.class, extras).setup().get();
		assertTrue(chooser.isFinishing());
		return Screens.started();
	}

	private static Intent routeMap() {
		return new Intent().putExtra("mapType", 1).putExtra("dayIndex", 2).putExtra("itineraryId", "it20001");
	}

	private static Intent memberMap() {
		return new Intent().putExtra("mapType", 0).putExtra("from", 1)
				.putExtra("info", "{\"memberId\":10000002,\"memberName\":\"张伟\"}");
	}

	@Test
	public void chinaOpensTheBaiduScreens() {
		googleServices(true);
		Intent route = choose(true, routeMap());
		assertEquals(BMapActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(2, route.getIntExtra("dayIndex", 0));
		assertEquals("it20001", route.getStringExtra("itineraryId"));

		Intent member = choose(true, memberMap());
		assertEquals(BMapMemberActivity.class.getName(), member.getComponent().getClassName());
		assertTrue(member.getStringExtra("member_map").contains("\"memberId\":10000002"));
	}

	@Test
	public void abroadOpensTheGoogleScreensWhenGoogleServicesAreThere() {
		googleServices(true);
		assertEquals(GMapActivity.class.getName(), choose(false, routeMap()).getComponent().getClassName());
		assertEquals(GMapMemberActivity.class.getName(), choose(false, memberMap()).getComponent().getClassName());

		googleServices(false);
		assertNull(choose(false, routeMap()));
		assertEquals("手机没有安装Google Play Services，无法使用", ShadowToast.getTextOfLatestToast());
	}
}
