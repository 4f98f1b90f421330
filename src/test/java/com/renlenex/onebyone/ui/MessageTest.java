/*
 * Tests the message list, its storage and the detail screen against a freshly seeded server,
 * logged in as a tourist. The list test walks one activity through fetching, ordering, opening,
 * deleting, clearing and refreshing, so each step depends on the state the one before left. The
 * other two tests use MessageDatabase directly, clearing it first so that counts cover only what
 * they store.
 */
package com.renlenex.onebyone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renlenex.onebyone.data.db.MessageDatabase;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.itinerary.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renlenex.onebyone.launcher.DeviceRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashMap;

@RunWith(DeviceRunner.class)
public class MessageTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.loggedIn("13800000002", 1, "");
	}

	@Test
	public void listFetchesOpensDeletesAndClears() {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("消息", Screens.text(a.findViewById(R.id.currText)));
		ListView list = a.findViewById(R.id.msgListView);
		// 8105 brings the group's messages and greetings into hk_message
		Screens.waitFor(() -> Screens.rows(list) >= 3);
		int count = Screens.rows(list);
		// List positions include header views. Starting one past the first data row lets each row
		// be compared with the row before it.
		for (int i = list.getHeaderViewsCount() + 1; i < list.getHeaderViewsCount() + count; i++) {
			Message before = (Message) list.getItemAtPosition(i - 1);
			// The times are compared as strings; for the fixed-width date-time form used here that
			// matches time order, so the list must run latest first.
			assertTrue(before.getMessageTime().compareTo(((Message) list.getItemAtPosition(i)).getMessageTime()) >= 0);
		}
		// A fresh message's row shows the unread marker.
		assertEquals(View.VISIBLE, Screens.rowView(list, 0).findViewById(R.id.isread).getVisibility());

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = Screens.waitForStart(MessageDetailActivity.class);
		assertNotNull(detail.getParcelableExtra("msgObject"));

		// The long click picks the row that the context menu acts on. The delete item is then
		// passed straight to the activity as a context-menu selection.
		list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
		a.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.msg_delete));
		assertEquals("删除消息", Screens.dialogMessage());
		Screens.confirmDialog();
		// Confirming the delete removes exactly one row.
		assertEquals(count - 1, Screens.rows(list));

		a.findViewById(R.id.cur).performClick();
		assertEquals("确定要清空所有的消息吗？", Screens.dialogMessage());
		Screens.confirmDialog();
		assertEquals(0, Screens.rows(list));
		// After clearing, the clear button is hidden and the empty notice takes the list's place.
		assertEquals(View.GONE, a.findViewById(R.id.cur).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.noMsgDefNoticeLayout).getVisibility());
		// tapping the notice refreshes (8105 again): the trip's greeting comes back
		a.findViewById(R.id.noMsgDefNoticeLayout).performClick();
		Screens.waitFor(() -> Screens.rows(list) > 0);

		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aReplyReachingAFragmentWithoutItsViewIsStillStored() throws Exception {
		MessageDatabase db = new MessageDatabase();
		db.clear();
		ResponseData reply = new ResponseData();
		reply.command = 8105;
		// The reply is built in the shape onSuccess reads: the command, a single Message under
		// messages, and lastPushTime.
		reply.result = new HashMap<>();
		reply.result.put("messages", new Gson().fromJson("{\"pushId\":9003,\"messageTime\":\"2024-05-02 08:00:00\","
				+ "\"messageContent\":\"集合\"}", Message.class));
		reply.result.put("lastPushTime", "2024-05-02 08:00:00");
		// The fragment is never attached, so it has no view, yet onSuccess must still store the
		// message.
		MessageFragment gone = new MessageFragment();
		gone.onSuccess(reply);
		assertEquals(1, db.getAllMessage().size());
		// a reply with no messages has no view to rebuild either
		reply.result.remove("messages");
		// Without messages, the call must return without throwing; no assert follows.
		gone.onSuccess(reply);
	}

	@Test
	public void pushedMessageGetsItsLinkAndIsMarkedRead() throws Exception {
		Message pushed = new Gson().fromJson("{\"pushId\":9001,\"key\":4,\"messageTime\":\"2024-05-01 07:30:00\","
				+ "\"messageContent\":\"出发提醒\",\"messageFrom\":\"北京文化四日游\"}", Message.class);
		MessageDatabase db = new MessageDatabase();
		db.clear();
		db.updateMessage(pushed);
		// A freshly stored message counts as unread.
		assertEquals(1, db.getUnReader());
		MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent("com.renlenex.onebyone.travle.MessageDetail").putExtra("msgObject", pushed)).setup().get();
		// The detail shows the time cut to minutes and prefixes the sender.
		assertEquals("2024-05-01 07:30", Screens.text(a.findViewById(R.id.timeView)));
		assertEquals("来自：北京文化四日游", Screens.text(a.findViewById(R.id.fromView)));
		// 8116 answers the link and the picture of push 9001
		TextView url = a.findViewById(R.id.urlView);
		Screens.waitFor(() -> "http://app.example/support/instruction".equals(url.getText().toString()));
		// Opening the detail marks the message read, but only after a wait.
		Screens.waitFor(() -> db.getUnReader() == 0);
	}
}
