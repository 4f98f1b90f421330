/*
 * Tests the complaint editor as a tourist with a current itinerary set. One test opens the editor
 * from the itinerary screen's own intent, then checks that blank text is refused and that real
 * text is sent. The other checks the 300-character limit and the confirmation asked on leaving
 * with text.
 */
package com.renlenex.onebyone.ui.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(DeviceRunner.class)
public class ComplaintEditActivityTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000001", 1, "");
		// The itinerary screen loads the itinerary stored as current, so its id is set before that
		// screen is built.
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it20001");
	}

	@Test
	public void aComplaintAboutTheShownItineraryIsRefusedBlankAndSentWithText() {
		ItineraryActivity itinerary = Robolectric.setupActivity(ItineraryActivity.class);
		Screens.waitFor(() -> itinerary.adapter != null && itinerary.adapter.getCount() > 0);
		itinerary.findViewById(R.id.complaint).performClick();
		// The editor is built from the intent the itinerary screen started, so it gets the same
		// extras.
		Intent intent = shadowOf(itinerary).getNextStartedActivity();
		ComplaintEditActivity activity = Robolectric.buildActivity(ComplaintEditActivity.class, intent).setup().get();

		// Spaces alone count as blank: the dialog shows and the screen stays open.
		activity.contentEdit.setText("   ");
		activity.findViewById(R.id.cur).performClick();
		assertEquals("投诉内容不能为空", Screens.dialogMessage());
		assertFalse(activity.isFinishing());

		activity.contentEdit.setText("导游迟到了一个小时");
		activity.findViewById(R.id.cur).performClick();
		// Sending is asynchronous, so the test waits for the screen to finish.
		Screens.waitFor(activity::isFinishing);
	}

	@Test
	public void theTextStopsAt300CharactersAndLeavingWithTextAsksFirst() {
		ComplaintEditActivity activity = Robolectric.setupActivity(ComplaintEditActivity.class);
		EditText edit = activity.contentEdit;
		// The cursor is set at the end, then one more character is appended; the text stays at
		// 300.
		edit.setText("好".repeat(300));
		edit.setSelection(300);
		edit.getText().append("多");
		assertEquals(300, edit.length());
		// The limit message is read from the latest dialog's android.R.id.message, not through
		// Screens.dialogMessage.
		assertEquals("投诉内容不能超过300字", Screens.text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));

		activity.onBackPressed();
		assertEquals("您确认要放弃本次投诉吗", Screens.dialogMessage());
		// Leaving with text waits for the answer: the screen stays open until the dialog is
		// confirmed.
		assertFalse(activity.isFinishing());
		Screens.confirmDialog();
		assertTrue(activity.isFinishing());
	}
}
