/*
 * Sends JPush broadcasts to the app and checks what its receiver does with them. A received
 * notification is stored in MessageDatabase, sets the current member from the extra JSON and leads
 * to an 8118 reply that HttpPostCommand logs. An opened one starts an activity chosen by the
 * extra's key. Each test first logs in a phone against the app's server.
 */
package com.renlenex.onebyone.travel.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import com.renlenex.onebyone.data.db.MessageDatabase;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.MessageDetailActivity;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.ui.itinerary.ItineraryActivity;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

/** JPush broadcasts: a received push is stored and acknowledged with 8118; an opened one opens the screen of its key. */
@RunWith(DeviceRunner.class)
public class PushMsgReceiverTest {

	/**
	 * Trip fields shared by the extras; key and pushId are put in front of them for each push.
	 */
	private static final String TRIP = "\"itineraryId\":\"it20001\",\"memberId\":\"10000003\",\"tourGroupId\":\"tg3001\"";

	private Application app;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000002", 1, "");
		app = RuntimeEnvironment.getApplication();
	}

	private void push(String action, String extra) {
		// Every push has the same title and alert, so stored content is compared with this alert.
		app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "集合")
				.putExtra(JPushInterface.EXTRA_ALERT, "明早9点大堂集合").putExtra(JPushInterface.EXTRA_EXTRA, extra));
		Screens.idle();
	}

	@Test
	public void aReceivedPushIsStoredAndAcknowledged() throws Exception {
		MessageDatabase db = new MessageDatabase();
		// Emptied first, so the lookups and get(0) see only this test's message.
		db.clear();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"key\":4,\"pushId\":9001," + TRIP + "}");
		Message stored = db.findMessageByPushId(9001);
		assertEquals("明早9点大堂集合", stored.getMessageContent());
		// memberId arrives in the extra as a number and is stored as a long.
		assertEquals(10000003L, PreferenceUtils.getCurrentItineraryMemberId(app));
		// The acknowledgement goes out asynchronously, so the test waits for its logged reply
		// instead of asserting at once.
		Screens.waitFor(() -> ShadowLog.getLogsForTag("HttpPostCommand").stream()
				.anyMatch(l -> l.msg.startsWith("response={\"command\":8118,\"status\":\"T\"")));
	}

	@Test
	public void aReceivedPushWithoutExtraIsStillStored() throws Exception {
		MessageDatabase db = new MessageDatabase();
		db.clear();
		// Even with a null extra the alert text is stored.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
		assertEquals("明早9点大堂集合", db.getAllMessage().get(0).getMessageContent());
	}

	@Test
	public void anOpenedPushOpensTheScreenOfItsKey() {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key\":4,\"pushId\":9001," + TRIP + "}");
		// peek leaves the intent queued for the resolve check below.
		Intent detail = shadowOf(app).peekNextStartedActivity();
		assertEquals(9001, detail.<Message>getParcelableExtra("msgObject").getPushId());
		// the screen the started intent reaches, by its component or by the manifest's intent filters
		assertEquals(MessageDetailActivity.class.getName(), app.getPackageManager().resolveActivity(Screens.started(), 0).activityInfo.name);

		// Key 3 opens the trip and carries itinerary_id.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key\":3,\"pushId\":9002," + TRIP + "}");
		assertEquals("it20001", shadowOf(app).peekNextStartedActivity().getStringExtra("itinerary_id"));
		assertEquals(ItineraryActivity.class.getName(), app.getPackageManager().resolveActivity(Screens.started(), 0).activityInfo.name);

		// Key 1 needs no trip fields and starts the still-image camera action.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"key\":1,\"pushId\":9003}");
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, Screens.started().getAction());
	}
}
