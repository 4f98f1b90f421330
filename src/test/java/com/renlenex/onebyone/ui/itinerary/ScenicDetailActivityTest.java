package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenex.onebyone.data.db.ScenicDatabase;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScenicDetailActivityTest extends ItineraryTestSupport {

	static Intent scenic(String id) {
		return new Intent().putExtra("itemId", id).putExtra("name", "故宫").putExtra("itemType", 2);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aScenicSpotIsFetchedCachedAndShownWithItsLinks() throws Exception {
		ScenicDetailActivity activity = Robolectric.buildActivity(ScenicDetailActivity.class, scenic("110101001")).setup().get();
		await(() -> activity.scenic != null && activity.progressDialog == null);

		assertEquals("故宫博物院", text(activity, R.id.scenic_name));
		assertEquals("门票：60", text(activity, R.id.ticketPriceView));
		assertEquals("电话：010-85007421", text(activity, R.id.scenicPhoneView));
		assertEquals("AAAAA", text(activity, R.id.level));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scenicGuuideView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cur).getVisibility());
		assertNotNull(new ScenicDatabase("110101001").getScenicbyId("110101001"));

		activity.findViewById(R.id.scenicGuuideView).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("110101001", map.getStringExtra("scenicId"));

		activity.findViewById(R.id.scenic_icon).performClick();
		Intent picture = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://image.travel-app.example/scenic/110101001/main_466-282.jpg", picture.getStringExtra("url"));
		ImageDetailActivity full = Robolectric.buildActivity(ImageDetailActivity.class, picture).setup().get();
		await(() -> ((ImageView) full.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void anUnknownScenicSpotSaysNoDataAndCloses() {
		ScenicDetailActivity activity = Robolectric.buildActivity(ScenicDetailActivity.class, scenic("999999999")).setup().get();
		await(() -> activity.progressDialog == null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSightWallListsTheSightsAndOpensOne() {
		Intent wall = new Intent().putExtra("scenicRegionId", "110101001").putExtra("name", "故宫");
		SightWallActivity activity = Robolectric.buildActivity(SightWallActivity.class, wall).setup().get();
		await(() -> activity.adapter != null && activity.adapter.getCount() == 4);

		activity.gridView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Sight sight = intent.getParcelableExtra("sight");
		assertEquals("太和殿", sight.name);
		SightDetailActivity detail = Robolectric.buildActivity(SightDetailActivity.class, intent).setup().get();
		assertEquals("太和殿", text(detail, R.id.sight_name));
		assertEquals("太和殿俗称金銮殿，是明清皇帝举行大典的地方。", text(detail, R.id.desc));
		detail.findViewById(R.id.close_btn).performClick();
		assertTrue(detail.isFinishing());
	}
}
