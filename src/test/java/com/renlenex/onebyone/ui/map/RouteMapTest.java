/*
 * Tests the itinerary's route map on both map sides. openRouteMap opens an itinerary and waits
 * until its list has loaded, then taps the map button. It sets up the Map2Activity that the tap
 * starts and returns the intent Map2Activity starts in turn, which names BMapActivity or
 * GMapActivity. placed collects the visible markers and the info view from the map's view group,
 * and assertOnMap checks that each lies fully inside it. A marker click brings up an info view;
 * clicking that view starts ScenicDetailActivity for a scenic spot but nothing for a flight.
 */
package com.renlenex.onebyone.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.ui.itinerary.ItineraryActivity;
import com.renlenex.onebyone.ui.itinerary.ScenicDetailActivity;
import com.renlenex.onebyone.ui.map.baidumap.BMapActivity;
import com.renlenex.onebyone.ui.map.googlemap.GMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The itinerary's route map, from its map button through the chooser, on the Baidu and the Google side. */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RouteMapTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
	}

	/** Loads the itinerary (8113 stores its items), taps its map button and lets the chooser pick. */
	private Intent openRouteMap(String itineraryId) {
		ItineraryActivity itinerary = Robolectric.buildActivity(ItineraryActivity.class,
				new Intent().putExtra("itinerary_id", itineraryId)).setup().get();
		ListView list = itinerary.findViewById(R.id.list);
		// More than two rows is taken as the items having loaded, and the map button is tapped
		// only after that.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		itinerary.findViewById(R.id.map).performClick();
		// Map2Activity has to be set up before it starts the map page, whose intent
		// Screens.started then returns.
		Robolectric.buildActivity(Map2Activity.class, Screens.waitForStart(Map2Activity.class)).setup();
		return Screens.started();
	}

	/** The map's own children after the first (the map area): markers and the info view. */
	private static List<View> placed(ViewGroup map) {
		Screens.idle();
		List<View> views = new ArrayList<>();
		for (int i = 0; i < map.getChildCount(); i++) {
			View v = map.getChildAt(i);
			// The child at index 0 is skipped unless it is an ImageView: for the children map
			// area, marker, marker and hidden marker, the result is the two visible markers.
			if (v.getVisibility() == View.VISIBLE && (i > 0 || v instanceof ImageView)) {
				views.add(v);
			}
		}
		return views;
	}

	private static void assertOnMap(ViewGroup map, View v) {
		// A marker partly past any edge fails: left and top must be at least 0, and right and
		// bottom at most the map's width and height.
		assertTrue(v.getLeft() >= 0 && v.getRight() <= map.getWidth() && v.getTop() >= 0 && v.getBottom() <= map.getHeight());
	}

	@Test
	public void baiduRouteMapShowsTodayThenTheWholeRouteAndOpensAScenicSpot() {
		// it20001 (Beijing) is under way since yesterday: day 2 holds a meeting point and 颐和园, items 4 and 5
		Intent intent = openRouteMap("it20001");
		assertEquals(BMapActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("dayIndex", 0));
		assertEquals("it20001", intent.getStringExtra("itineraryId"));
		BMapActivity map = Robolectric.buildActivity(BMapActivity.class, intent).setup().get();
		ViewGroup mapView = map.findViewById(R.id.bmaps);

		List<View> day = placed(mapView);
		assertEquals(2, day.size());
		// The meeting point's marker carries no text, while 颐和园's carries its item number.
		assertEquals("", Screens.text(day.get(0)));
		assertEquals("5", Screens.text(day.get(1)));
		for (View marker : day) {
			assertOnMap(mapView, marker);
		}

		// all_day switches from the day's markers to the whole route's, seven in all.
		map.findViewById(R.id.all_day).performClick();
		List<View> route = placed(mapView);
		assertEquals(7, route.size());
		assertEquals("7", Screens.text(route.get(6)));
		for (View marker : route) {
			assertOnMap(mapView, marker);
		}

		route.get(4).performClick();
		// After the marker click an eighth visible child, at index 7, holds the spot's name, and
		// clicking it opens that spot by its id.
		TextView info = (TextView) placed(mapView).get(7);
		assertEquals("颐和园", info.getText().toString());
		info.performClick();
		Intent scenic = Screens.started();
		assertEquals(ScenicDetailActivity.class.getName(), scenic.getComponent().getClassName());
		assertEquals("110108001", scenic.getStringExtra("itemId"));
	}

	@Test
	public void googleRouteMapShowsAnItineraryAbroad() {
		// it20002 (Tokyo) starts in 20 days: no day is today, so only the whole route is offered
		Screens.googleServices(true);
		Intent intent = openRouteMap("it20002");
		assertEquals(GMapActivity.class.getName(), intent.getComponent().getClassName());
		GMapActivity map = Robolectric.buildActivity(GMapActivity.class, intent).setup().get();
		ViewGroup mapView = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.google_map).getView();
		// INVISIBLE, not GONE: the one-day control keeps its place in the layout but is not shown.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.one_day).getVisibility());

		List<View> markers = placed(mapView);
		assertEquals(3, markers.size());
		for (View marker : markers) {
			assertOnMap(mapView, marker);
		}
		assertEquals("浅草寺", markers.get(1).getContentDescription());

		markers.get(1).performClick();
		// The clicked marker's window is the fourth placed view, after the three markers.
		View window = placed(mapView).get(3);
		assertEquals("浅草寺", Screens.text(window.findViewById(R.id.gmap_scenic_name)));
		window.performClick();
		Intent scenic = Screens.started();
		assertEquals(ScenicDetailActivity.class.getName(), scenic.getComponent().getClassName());
		assertEquals("392001001", scenic.getStringExtra("itemId"));

		// a flight is no scenic spot: its window opens nothing
		markers.get(0).performClick();
		placed(mapView).get(3).performClick();
		// Screens.started gives null when the click started no activity.
		assertNull(Screens.started());
	}
}
