/*
 * Robolectric tests that open a scenic spot's detail screen, tap its map button and check the map
 * page that the tap starts. openPointMap writes the isChina preference before the detail screen is
 * built, and that value picks the page. When it is true the page is BMapDetailActivity. When it is
 * false the page is GMapDetailActivity if Google services are reported present, and no page opens
 * if they are absent. Each test builds the started activity from the returned intent and calls
 * Screens.idle before reading positions, then checks where the spot and the user appear, the
 * back-key GPS prompt, or that location updates stop once the page is destroyed.
 */
package com.renlenex.onebyone.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.ui.itinerary.ScenicDetailActivity;
import com.renlenex.onebyone.ui.map.baidumap.BMapDetailActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapDetailActivity;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A scenic spot's map button: the spot and the user's position on one map. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointMapTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
	}

	/** The scenic spot's detail (8107), then its map button. */
	private Intent openPointMap(boolean china, String scenicId, String name) {
		// Written before the detail screen exists, so the value is in place when the button's
		// click reads it.
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isChina", china);
		ScenicDetailActivity scenic = Robolectric.buildActivity(ScenicDetailActivity.class,
				new Intent().putExtra("itemId", scenicId).putExtra("itemType", 2).putExtra("name", name)).setup().get();
		View mapButton = scenic.findViewById(R.id.cur);
		// The button becomes visible only some time after setup, so the click waits for it.
		Screens.waitFor(() -> mapButton.getVisibility() == View.VISIBLE);
		mapButton.performClick();
		// Returns the intent the click started, or null when nothing was started, which the last
		// test relies on.
		return Screens.started();
	}

	@Test
	public void baiduMapShowsTheSpotAndTheUserAndAsksAboutGpsOnLeaving() {
		Screens.fixAt(39.9087, 116.3975);
		Intent intent = openPointMap(true, "110101001", "故宫博物院");
		assertEquals(BMapDetailActivity.class.getName(), intent.getComponent().getClassName());
		BMapDetailActivity map = Robolectric.buildActivity(BMapDetailActivity.class, intent).setup().get();
		assertEquals("故宫博物院", Screens.text(map.findViewById(R.id.currText)));
		View mapView = map.findViewById(R.id.bmaps);
		// the user's dot (a fix 1 km south of the spot) is drawn inside the map, below its centre:
		// the camera holds the spot above it too
		Screens.idle();
		// Drawing into an offscreen bitmap of the view's own size lets ShadowCanvas record the
		// circles drawn; the first one recorded is taken as the user's dot.
		Canvas canvas = new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888));
		mapView.draw(canvas);
		ShadowCanvas.CirclePaintHistoryEvent dot = shadowOf(canvas).getDrawnCircle(0);
		assertTrue(dot.centerX > 0 && dot.centerX < mapView.getWidth());
		// Strict on both ends: for a view 1000 px high the dot's centre must lie between 600 and
		// 1000.
		assertTrue(dot.centerY > mapView.getHeight() / 2 + 100 && dot.centerY < mapView.getHeight());

		// Back, down and up: the page stays under the prompt, whose buttons close it
		View decor = map.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("GPS定位服务已开启，是否进入设置页面关闭服务！", Screens.dialogMessage());
		// The page is still not finishing after the full key press, so the press went to the
		// prompt rather than closing the page.
		assertFalse(map.isFinishing());
		// button2 declines the prompt: a toast about battery use is shown, and only then does the
		// page finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		assertEquals("不关闭定位服务，会影响手机的电池消耗!", ShadowToast.getTextOfLatestToast());
		assertTrue(map.isFinishing());
	}

	@Test
	public void googleMapShowsTheSpotAndTheUserAbroad() {
		Screens.googleServices(true);
		Screens.fixAt(35.6895, 139.6917);
		Intent intent = openPointMap(false, "392001001", "浅草寺");
		assertEquals(GMapDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is kept so the same activity can later be paused, stopped and destroyed.
		ActivityController<GMapDetailActivity> controller = Robolectric.buildActivity(GMapDetailActivity.class, intent).setup();
		GMapDetailActivity map = controller.get();
		// no refresh here: only the member map handles it
		assertEquals(View.GONE, map.findViewById(R.id.right).getVisibility());
		SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.google_detail);
		ViewGroup mapView = (ViewGroup) fragment.getView();
		Screens.idle();
		// The fragment view's first child is taken as the spot's marker and is told apart by its
		// content description.
		View marker = mapView.getChildAt(0);
		assertEquals("浅草寺", marker.getContentDescription());
		assertTrue(marker.getLeft() >= 0 && marker.getRight() <= mapView.getWidth());
		// the camera holds both the spot and the user
		GoogleMap googleMap = fragment.getMap();
		LatLng target = googleMap.getCameraPosition().target;
		// Together these put the camera target north and east of the user's fix and, on at least
		// one axis, short of the spot's latitude and longitude extras; a target sitting exactly on
		// either point fails.
		assertTrue(target.latitude > 35.6895 && target.longitude > 139.6917);
		assertTrue(target.latitude < intent.getDoubleExtra("latitude", 0) || target.longitude < intent.getDoubleExtra("longitude", 0));

		// closed, the page no longer gets the phone's fixes
		controller.pause().stop().destroy();
		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		// Once destroyed, the activity itself must no longer be among the LocationManager's update
		// listeners.
		assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(map));
	}

	@Test
	public void withoutGoogleServicesAbroadNoMapOpens() {
		Screens.googleServices(false);
		Screens.fixAt(35.6895, 139.6917);
		// A null intent means the button started no activity.
		assertEquals(null, openPointMap(false, "392001001", "浅草寺"));
		assertEquals("手机没有安装Google Play Services，无法使用", ShadowToast.getTextOfLatestToast());
	}
}
