package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComplaintEditActivityTest extends ItineraryTestSupport {

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void aComplaintAboutTheShownItineraryIsRefusedBlankAndSentWithText() {
		ItineraryActivity itinerary = Robolectric.setupActivity(ItineraryActivity.class);
		await(() -> itinerary.adapter != null && itinerary.adapter.getCount() > 0);
		itinerary.findViewById(R.id.complaint).performClick();
		Intent intent = shadowOf(itinerary).getNextStartedActivity();
		ComplaintEditActivity activity = Robolectric.buildActivity(ComplaintEditActivity.class, intent).setup().get();

		activity.contentEdit.setText("   ");
		activity.findViewById(R.id.cur).performClick();
		assertEquals("投诉内容不能为空", message(ShadowDialog.getLatestDialog()));
		assertFalse(activity.isFinishing());

		activity.contentEdit.setText("导游迟到了一个小时");
		activity.findViewById(R.id.cur).performClick();
		await(activity::isFinishing);
	}

	@Test
	public void theTextStopsAt300CharactersAndLeavingWithTextAsksFirst() {
		ComplaintEditActivity activity = Robolectric.setupActivity(ComplaintEditActivity.class);
		EditText edit = activity.contentEdit;
		edit.setText("好".repeat(300));
		edit.setSelection(300);
		edit.getText().append("多");
		assertEquals(300, edit.length());
		assertEquals("投诉内容不能超过300字", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

		activity.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您确认要放弃本次投诉吗", message(ask));
		assertFalse(activity.isFinishing());
		ask.findViewById(R.id.button1).performClick();
		assertTrue(activity.isFinishing());
	}
}
