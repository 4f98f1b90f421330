/*
 * Tests the tiled scenic guide map on a 360x640dp xhdpi screen, which is 720x1280 px. The first
 * test waits until MapConfig has the spot's short name and a tile is in the view's tileCache and
 * on disk. It then feeds raw MotionEvents: a drag and a tap that open a sight's panel, two pinches
 * that change the layer, and a GPS fix that lets the location button be checked. MapConfig is
 * static state that the map fills, and the test reads it to turn map coordinates into screen ones.
 * The After step stops the shared LocationHelper.
 */
package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.renlenex.onebyone.data.db.MapDatabase;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.map.CoordinateUtil;
import com.renlenex.onebyone.map.LocationHelper;
import com.renlenex.onebyone.map.MapConfig;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** On the phone of the launcher, where the map is shorter than the screen and centred on it. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScenicMapActivityTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it20001");
	}

	@After
	public void stopLocation() {
		LocationHelper.getInstance(RuntimeEnvironment.getApplication()).stop();
	}

	@Test
	public void theGuideMapShowsTilesMovesZoomsAndOpensATappedSight() throws Exception {
		// Cleared so the wait below cannot pass on a short name left over from an earlier test.
		MapConfig.scenicShortName = null;
		Intent intent = new Intent().putExtra("scenicId", "110101001").putExtra("scenicName", "故宫博物院");
		ScenicMapActivity activity = Robolectric.buildActivity(ScenicMapActivity.class, intent).setup().get();
		ScenicMapView view = (ScenicMapView) activity.findViewById(R.id.map_view);
		Screens.waitFor(() -> MapConfig.scenicShortName != null && view.tileCache.get(view.getTileFileName(2, 1)) != null);
		assertEquals("gugong_layer0_2-1.jpg", view.getTileFileName(2, 1));
		String saved = CoordinateUtil.getLocalPath(CoordinateUtil.getScenicDir("110101001") + view.getTileFileName(2, 1));
		Screens.waitFor(() -> new File(saved).isFile());

		// drag 50 px to the left, then tap the second sight where it now is
		NormalSight sight = new MapDatabase("110101001").getScenicMap("110101001").normalSights.get(1);
		// Sight centre in map pixels, minus the offset of a map centred on the screen, minus the
		// 50 px drag. For example, a 1024 px map on the 720 px screen gives an offset of 512 - 360
		// = 152, so a centre at x 400 is tapped at 400 - 152 - 50 = 198.
		int x = sight.rectangX + sight.rectangW / 2 - (MapConfig.mapWidth / 2 - MapConfig.screenWidth / 2) - 50;
		// The map is shorter than the screen, so this offset is negative and the tap lands below
		// the sight's map y by the height of the margin above the map.
		int y = sight.rectangY + sight.rectangH / 2 - (MapConfig.mapHeight / 2 - MapConfig.screenHeight / 2);
		// Each row is an action, x and y. The first three move the finger from x 100 to x 50,
		// which drags the map 50 px to the left before the tap.
		int[][] touches = { { MotionEvent.ACTION_DOWN, 100, 100 }, { MotionEvent.ACTION_MOVE, 50, 100 }, { MotionEvent.ACTION_UP, 50, 100 },
				{ MotionEvent.ACTION_DOWN, x, y }, { MotionEvent.ACTION_UP, x, y } };
		for (int[] t : touches) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), t[0], t[1], t[2], 0));
		}
		SightPanelView panel = (SightPanelView) activity.findViewById(R.id.scenic_panle);
		assertTrue(panel.isVisibleNow());
		assertEquals("太和殿", Screens.text(panel.findViewById(R.id.scenic_name)));
		panel.findViewById(R.id.details_btn).performClick();
		// The details button starts an activity whose sight extra must carry the id of the sight
		// that was tapped.
		Sight shown = shadowOf(activity).getNextStartedActivity().getParcelableExtra("sight");
		assertEquals(sight.sightId, shown.sightId);

		// two fingers around the view's middle pinch in to the next layer, then out again
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// The two fingers need distinct pointer ids, so the second is given id 1.
		props[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Both fingers share y 200, so the span between them changes only horizontally.
		at[0].y = at[1].y = 200;
		// Each row is the start span, the end span, the expected layer index and the expected map
		// width. Narrowing from 600 to 360 moves to layer 1 at width 512, and widening from 360 to
		// 600 returns to layer 0 at width 1024.
		int[][] pinches = { { 600, 360, 1, 512 }, { 360, 600, 0, 1024 } };
		for (int[] p : pinches) {
			long t = SystemClock.uptimeMillis();
			// The fingers are centred on x 360 px, the middle of the 720 px wide screen.
			at[0].x = 360 - p[0] / 2f;
			at[1].x = 360 + p[0] / 2f;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
			// POINTER_DOWN with pointer index 1 shifted into the action's index bits marks the
			// second finger landing, taking the event from one pointer to two.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
					2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
			for (int n = 1; n <= 5; n++) {
				// The span moves in five equal steps 20 ms apart; for the first pinch these are
				// 552, 504, 456, 408 and 360.
				float span = p[0] + (p[1] - p[0]) * n / 5f;
				at[0].x = 360 - span / 2;
				at[1].x = 360 + span / 2;
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 20, MotionEvent.ACTION_MOVE, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
					2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
			// MapConfig is read only after both fingers are up, so the layer change has been
			// applied by then.
			assertEquals(p[2], MapConfig.currentLayerIndex);
			assertEquals(p[3], MapConfig.mapWidth);
		}

		// the user's position inside the area is placed on the map
		Screens.fixAt(39.9165, 116.3973);
		// The button is clicked only once LocationHelper holds the fix, so the checked state is
		// tested with a position inside the spot's area.
		Screens.waitFor(() -> LocationHelper.getInstance(RuntimeEnvironment.getApplication()).getLocation() != null);
		CheckBox gps = (CheckBox) activity.findViewById(R.id.btn_gps);
		gps.performClick();
		assertTrue(gps.isChecked());
	}

	@Test
	public void offlineWithoutAStoredMapTheLoadingGoesAway() {
		// No network is active and no map is stored for the spot, so the map cannot load. The test
		// checks that the loading dialog was created and then dismissed rather than left on
		// screen.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent().putExtra("scenicId", "110101001").putExtra("scenicName", "故宫博物院");
		Robolectric.buildActivity(ScenicMapActivity.class, intent).setup();
		// Runs the queued work so the dialog's dismissal has happened before it is checked.
		Screens.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
