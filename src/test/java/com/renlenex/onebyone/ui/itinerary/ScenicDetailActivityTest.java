/*
 * Exercises the scenic-spot detail screen and the sight wall against the test server, as a tourist
 * on itinerary it20001. Each detail test builds the activity from the intent made by scenic() and
 * treats a null progressDialog as the sign that loading has ended. It then checks the labels, the
 * ScenicDatabase cache and the intents started by clicks. The sight-wall test follows a grid click
 * into the sight detail through the parcelled Sight extra.
 */
package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.renlenex.onebyone.data.db.ScenicDatabase;
import com.renlenex.onebyone.data.model.Scenic;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(DeviceRunner.class)
public class ScenicDetailActivityTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it20001");
	}

	/**
	 * Builds the extras the detail screen is started with, and ItineraryListActivityTest reuses
	 * it. The name extra is the same for every id, so the titles the tests expect come from the
	 * loaded data and differ from it.
	 */
	static Intent scenic(String id) {
		return new Intent().putExtra("itemId", id).putExtra("name", "故宫").putExtra("itemType", 2);
	}

	@Test
	public void aScenicSpotIsFetchedCachedAndShownWithItsLinks() throws Exception {
		ScenicDetailActivity activity = Robolectric.buildActivity(ScenicDetailActivity.class, scenic("110101001")).setup().get();
		// Both conditions must hold: scenic alone could be set while the progress dialog is still
		// up and before the labels are read.
		Screens.waitFor(() -> activity.scenic != null && activity.progressDialog == null);

		assertEquals("故宫博物院", Screens.text(activity.findViewById(R.id.scenic_name)));
		assertEquals("门票：60", Screens.text(activity.findViewById(R.id.ticketPriceView)));
		assertEquals("电话：010-85007421", Screens.text(activity.findViewById(R.id.scenicPhoneView)));
		assertEquals("AAAAA", Screens.text(activity.findViewById(R.id.level)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scenicGuuideView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cur).getVisibility());
		// A fresh ScenicDatabase on the same id must find the spot, which shows the fetched result
		// was written to the cache and not only displayed.
		assertNotNull(new ScenicDatabase("110101001").getScenicbyId("110101001"));

		activity.findViewById(R.id.scenicGuuideView).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call gets the picture
		// intent rather than the map one again.
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("110101001", map.getStringExtra("scenicId"));

		activity.findViewById(R.id.scenic_icon).performClick();
		Intent picture = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://image.travel-app.example/scenic/110101001/main_466-282.jpg", picture.getStringExtra("url"));
		ImageDetailActivity full = Robolectric.buildActivity(ImageDetailActivity.class, picture).setup().get();
		// Passes once the full-size image has been decoded into a BitmapDrawable in the ImageView.
		Screens.waitFor(() -> ((ImageView) full.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aScenicSpotCachedWithoutItsInfoIsCompletedFromTheServer() throws Exception {
		// Seeds a cached spot holding only an id and a name, so the phone label showing up proves
		// the missing details were fetched from the server.
		Scenic cached = new Scenic();
		cached.scenicId = "110101001";
		cached.scenicName = "故宫博物院";
		new ScenicDatabase("110101001").update(cached);
		ScenicDetailActivity activity = Robolectric.buildActivity(ScenicDetailActivity.class, scenic("110101001")).setup().get();
		Screens.waitFor(() -> activity.progressDialog == null);
		assertEquals("电话：010-85007421", Screens.text(activity.findViewById(R.id.scenicPhoneView)));
	}

	@Test
	public void anUnknownScenicSpotSaysNoDataAndCloses() {
		ScenicDetailActivity activity = Robolectric.buildActivity(ScenicDetailActivity.class, scenic("999999999")).setup().get();
		// For an id the server doesn't know, loading ends with a message dialog, and confirming
		// that dialog finishes the activity.
		Screens.waitFor(() -> activity.progressDialog == null);
		Screens.confirmDialog();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSightWallListsTheSightsAndOpensOne() {
		Intent wall = new Intent().putExtra("scenicRegionId", "110101001").putExtra("name", "故宫");
		SightWallActivity activity = Robolectric.buildActivity(SightWallActivity.class, wall).setup().get();
		// adapter stays null until the list arrives, so it is checked before getCount is called.
		Screens.waitFor(() -> activity.adapter != null && activity.adapter.getCount() == 4);

		// Position 1 is the second sight; its name reaches SightDetailActivity only through the
		// parcelled extra.
		activity.gridView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Sight sight = intent.getParcelableExtra("sight");
		assertEquals("太和殿", sight.name);
		SightDetailActivity detail = Robolectric.buildActivity(SightDetailActivity.class, intent).setup().get();
		assertEquals("太和殿", Screens.text(detail.findViewById(R.id.sight_name)));
		assertEquals("太和殿俗称金銮殿，是明清皇帝举行大典的地方。", Screens.text(detail.findViewById(R.id.desc)));
		detail.findViewById(R.id.close_btn).performClick();
		assertTrue(detail.isFinishing());
	}
}
