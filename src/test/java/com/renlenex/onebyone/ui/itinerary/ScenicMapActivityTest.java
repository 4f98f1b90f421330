package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.MapDatabase;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.map.CoordinateUtil;
import com.renlenex.onebyone.map.LocationHelper;
import com.renlenex.onebyone.map.MapConfig;
import com.renlenex.onebyone.travel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** On the phone of the launcher, where the map is shorter than the screen and centred on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScenicMapActivityTest extends ItineraryTestSupport {

	@After
	public void stopLocation() {
		LocationHelper.getInstance(app).stop();
	}

	private static void touch(ScenicMapView view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Two fingers from span "from" to span "to" around the view's middle. */
	private static void pinch(ScenicMapView view, float from, float to) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		long t = SystemClock.uptimeMillis();
		at[0].x = 360 - from / 2;
		at[1].x = 360 + from / 2;
		at[0].y = at[1].y = 200;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		for (int n = 1; n <= 5; n++) {
			float span = from + (to - from) * n / 5;
			at[0].x = 360 - span / 2;
			at[1].x = 360 + span / 2;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 20, MotionEvent.ACTION_MOVE, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void theGuideMapShowsTilesMovesZoomsAndOpensATappedSight() throws Exception {
		MapConfig.scenicShortName = null;
		Intent intent = new Intent().putExtra("scenicId", "110101001").putExtra("scenicName", "故宫博物院");
		ScenicMapActivity activity = Robolectric.buildActivity(ScenicMapActivity.class, intent).setup().get();
		ScenicMapView view = (ScenicMapView) activity.findViewById(R.id.map_view);
		await(() -> MapConfig.scenicShortName != null && view.tileCache.get(view.getTileFileName(2, 1)) != null);
		assertEquals("gugong_layer0_2-1.jpg", view.getTileFileName(2, 1));
		String saved = CoordinateUtil.getLocalPath(CoordinateUtil.getScenicDir("110101001") + view.getTileFileName(2, 1));
		await(() -> new File(saved).isFile());

		// drag 50 px to the left, then tap the second sight where it now is
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 50, 100);
		touch(view, MotionEvent.ACTION_UP, 50, 100);
		NormalSight sight = new MapDatabase("110101001").getScenicMap("110101001").normalSights.get(1);
		int x = sight.rectangX + sight.rectangW / 2 - (MapConfig.mapWidth / 2 - MapConfig.screenWidth / 2) - 50;
		int y = sight.rectangY + sight.rectangH / 2 - (MapConfig.mapHeight / 2 - MapConfig.screenHeight / 2);
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		SightPanelView panel = (SightPanelView) activity.findViewById(R.id.scenic_panle);
		assertTrue(panel.isVisibleNow());
		assertEquals("太和殿", ((TextView) panel.findViewById(R.id.scenic_name)).getText().toString());
		panel.findViewById(R.id.details_btn).performClick();
		Sight shown = shadowOf(activity).getNextStartedActivity().getParcelableExtra("sight");
		assertEquals(sight.sightId, shown.sightId);

		pinch(view, 600, 360);
		assertEquals(1, MapConfig.currentLayerIndex);
		assertEquals(512, MapConfig.mapWidth);
		pinch(view, 360, 600);
		assertEquals(0, MapConfig.currentLayerIndex);

		// the user's position inside the area is placed on the map
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.3973);
		here.setLatitude(39.9165);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		await(() -> LocationHelper.getInstance(app).getLocation() != null);
		CheckBox gps = (CheckBox) activity.findViewById(R.id.btn_gps);
		gps.performClick();
		assertTrue(gps.isChecked());
	}
}
