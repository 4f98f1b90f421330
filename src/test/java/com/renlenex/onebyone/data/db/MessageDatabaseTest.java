/*
 * Checks message storage under the DeviceRunner. Server messages and regards are listed together,
 * newest first, and the read flag survives a Parcel round trip. A failed open surfaces as
 * OpenDatabaseException from the methods, and kept instances keep working after the manager closes
 * its handles. A key-value save also still works after a phone change.
 */
package com.renlenex.onebyone.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;
import android.os.Parcel;

import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.model.Regard;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.CursorMapper;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.ResponseParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(DeviceRunner.class)
public class MessageDatabaseTest {

	@Before
	public void setUp() {
		Screens.loggedIn("13800000000", 1, "");
		PreferenceUtils.setCurrentItineraryId(RuntimeEnvironment.getApplication(), "it1");
	}

	/**
	 * Parses a whole reply through ResponseParser.parseResponse and takes the message list from
	 * the result map; the cast is unchecked, hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	private List<Message> serverMessages() throws Exception {
		String reply = "{\"command\":8105,\"status\":\"T\",\"message\":\"\",\"result\":{\"messages\":["
				+ "{\"messageTime\":\"2024-05-01 08:00:00\",\"messageTitle\":\"old\",\"messageContent\":\"a\",\"messageFrom\":\"Tour\"},"
				+ "{\"messageTime\":\"2024-05-02 09:30:00\",\"messageTitle\":\"new\",\"messageContent\":\"b\",\"messageFrom\":\"Tour\"}]}}";
		return (List<Message>) ResponseParser.parseResponse(new JSONObject(reply)).result.get("messages");
	}

	@Test
	public void storedMessagesListNewestFirstAndKeepTheirReadState() throws Exception {
		new MessageDatabase().updateMessages(serverMessages());

		List<Message> listed = new MessageDatabase().getAllMessage();
		assertEquals(2, listed.size());
		// The listing follows messageTime, newest first, not insertion order: the later message
		// was second in the reply.
		assertEquals("new", listed.get(0).getMessageTitle());
		assertEquals("old", listed.get(1).getMessageTitle());
		assertFalse(listed.get(0).isRead());

		// The detail screen gets the row as a Parcelable and saves it back as read.
		Parcel parcel = Parcel.obtain();
		listed.get(0).writeToParcel(parcel, 0);
		// Rewinds the parcel so that createFromParcel reads from the start of what was written.
		parcel.setDataPosition(0);
		Message opened = Message.CREATOR.createFromParcel(parcel);
		opened.setRead(true);
		// The rebuilt copy updates the stored row instead of adding one, since the list still
		// holds two entries afterwards.
		new MessageDatabase().updateMessage(opened);

		listed = new MessageDatabase().getAllMessage();
		assertEquals(2, listed.size());
		assertTrue(listed.get(0).isRead());
		// Only the opened message changed; the other row keeps its unread state.
		assertFalse(listed.get(1).isRead());
	}

	@Test
	public void aRegardIsStoredOnce() throws Exception {
		Regard regard = new Regard();
		regard.itineraryId = "it1";
		regard.groupId = "g1";
		regard.type = 1;
		regard.content = "welcome";
		regard.publishTime = "2024-05-01 08:00:00";
		MessageDatabase database = new MessageDatabase();
		database.updateRegards(Arrays.asList(regard));
		// Storing the same regard twice leaves a single row, and getAllMessage lists it as a
		// Message carrying the regard's content.
		database.updateRegards(Arrays.asList(regard));

		List<Message> listed = database.getAllMessage();
		assertEquals(1, listed.size());
		assertEquals("welcome", listed.get(0).getMessageContent());
	}

	@Test
	public void aDatabaseThatCannotBeOpenedThrowsFromItsMethods() throws Exception {
		// With external storage marked as removed, the database cannot be opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Construction still succeeds; the exception comes from the first method call, for
		// MessageDatabase and MapDatabase alike.
		MessageDatabase database = new MessageDatabase();
		try {
			database.getAllMessage();
			fail();
		} catch (OpenDatabaseException expected) {
		}
		try {
			new MapDatabase("s1").getScenicMap("s1");
			fail();
		} catch (OpenDatabaseException expected) {
		}
	}

	@Test
	public void aKeptInstanceWorksAfterShutdownClosedTheHandles() throws Exception {
		MessageDatabase database = new MessageDatabase();
		database.updateMessages(serverMessages());
		// Closes the shared handles while the instance above is still held; the next call must
		// reopen them rather than fail.
		DatabaseManager.getInstance().closeDataBase();

		assertEquals(2, database.getAllMessage().size());
	}

	@Test
	public void aValueSavedAfterTheNextLoginIsReadBack() {
		keyInfoDatabase keyInfo = new keyInfoDatabase();
		// Changing the phone after the instance was made stands for the next login; the value is
		// saved and read back in that state.
		PreferenceUtils.setPhone(RuntimeEnvironment.getApplication(), "13800000009");
		keyInfo.saveValue("message_lastTime", "2024-05-02 09:30:00");

		assertEquals("2024-05-02 09:30:00", keyInfo.getValue("message_lastTime"));
	}

	@Test
	public void aMessageCopiesItsPrivateFields() {
		Message message = new Message();
		message.setMessageTitle("new");
		Message copy = new Message();
		// copyFields sets the title on the copy even though it is reached through getters, so
		// private fields are copied too.
		CursorMapper.copyFields(message, copy);

		assertEquals("new", copy.getMessageTitle());
	}
}
