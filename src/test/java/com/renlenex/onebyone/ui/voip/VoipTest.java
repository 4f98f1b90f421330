/*
 * Tests the VoIP screens: the VoipManager engine's life cycle, the VoipActivity dial pad with its
 * contact and dial-code pickers, VoipInCallActivity placing, timing, refusing and recording calls,
 * and the recent-calls list and detail. setUp logs in and sets the current itinerary member id,
 * which the call screen's checks go by. The @After method destroys the static engine so that the
 * next test's createSdk starts fresh. engineWithAccount follows the login path: createSdk, store
 * the SIP id and password, broadcast syncVoip and wait for call status 2. Call records the screens
 * write are read back through CallRecordDatabase, and the pickers return their choice through
 * callOnActivityResult under request codes 1, 2 and 3.
 */
package com.renlenex.onebyone.ui.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renlenex.onebyone.data.db.call.CallRecordDatabase;
import com.renlenex.onebyone.data.model.CallRecord;
import com.renlenex.onebyone.data.model.VoipInfo;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.launcher.PhoneContacts;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.ui.voip.widget.AnimationLayout;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The VoIP part against the stand-in server and the SIP stand-in: the engine, the dial pad, the
 * contact and dial-code pickers, the call and the recent calls. Member 10000002 (13800000001) has
 * 60 minutes on a tour under way, 10000004 has 40 seconds left, 10000021's tour is over.
 */
@RunWith(DeviceRunner.class)
public class VoipTest {

	private Application app;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		app = RuntimeEnvironment.getApplication();
		Screens.loggedIn("13800000001", 1, "");
		// The call screen's checks go by this id, as the refused-call test shows by changing it.
		PreferenceUtils.setCurrentItineraryMemberId(app, 10000002);
	}

	@After
	public void logout() {
		// VoipManager's state is static, so without this an engine from one test would carry into
		// the next.
		VoipManager.destroy();
	}

	/** What login and the SIP account fetch do: the engine is made, then the account registered on syncVoip. */
	private void engineWithAccount() {
		assertEquals(0, VoipManager.createSdk());
		PreferenceUtils.setVoipId(app, "70002");
		PreferenceUtils.setVoipPwd(app, "sip70002");
		app.sendBroadcast(new Intent("com.renlenex.onebyone.travel.syncVoip"));
		// Status 2 comes only once the account, with both id and password stored, has been
		// registered.
		Screens.waitFor(() -> VoipManager.getCallStatus() == 2);
	}

	/**
	 * These are the three extras the in-call screen reads: dial code, display name and number.
	 */
	private static Intent call(String dialCode, String name, String number) {
		return new Intent(RuntimeEnvironment.getApplication(), VoipInCallActivity.class).putExtra("DIAL_CODE_NUMBER", dialCode)
				.putExtra("CALL_NAME", name).putExtra("PHONE_NUMBER", number);
	}

	@Test
	public void engineIsMadeAtLoginRegisteredOnSyncAndDestroyedAtLogout() {
		assertEquals(0, VoipManager.createSdk());
		assertEquals(1, VoipManager.getCallStatus());
		// no password yet: the account waits
		app.sendBroadcast(new Intent("com.renlenex.onebyone.travel.syncVoip"));
		// An always-true wait gives the broadcast one turn to be handled before the status is
		// read.
		Screens.waitFor(() -> true);
		assertEquals(1, VoipManager.getCallStatus());
		VoipManager.destroy();
		// destroy also unregisters the syncVoip receiver.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.renlenex.onebyone.travel.syncVoip")).isEmpty());

		// a second login in the same process gets a working engine: a call connects
		engineWithAccount();
		ActivityController<VoipInCallActivity> c = Robolectric.buildActivity(VoipInCallActivity.class,
				call("+86", "", "13912345678")).setup();
		// callState 2 on the screen goes with status 3 in VoipManager while the call is up.
		Screens.waitFor(() -> c.get().callState == 2);
		assertEquals(3, VoipManager.getCallStatus());
		// the far side hangs up: the engine reports the end to the app's listener
		new CallStateListener(c.get().callStateCallback).callState(null, null, LinphoneCall.State.CallEnd, "remote");
		Screens.waitFor(() -> VoipManager.getCallStatus() == 2);
		assertEquals("通话结束", Screens.text(c.get().findViewById(R.id.holding_time)));
		assertEquals(1, new CallRecordDatabase().getCallHistory().get(0).callState);
	}

	@Test
	public void callTheEngineCannotPlaceEndsInTheErrorDialog() {
		engineWithAccount();
		ActivityController<VoipInCallActivity> c = Robolectric.buildActivity(VoipInCallActivity.class,
				call("+86", "", "123")).setup();
		Screens.waitFor(() -> app.getString(R.string.call_error_msg).equals(Screens.dialogMessage()));
		// A number the engine cannot place leaves the status at 2 and is recorded with state -1.
		assertEquals(2, VoipManager.getCallStatus());
		assertEquals(-1, new CallRecordDatabase().getCallHistory().get(0).callState);
		Screens.confirmDialog();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void dialPadShowsMinutesBuildsTheNumberAndStartsTheCall() {
		PhoneContacts.install(new String[] { "7", "张三", "13912345678" });
		VoipActivity a = Robolectric.buildActivity(VoipActivity.class).setup().get();
		// The first open shows the instructions dialog and clears the first-time flag, so the
		// dialog shows only once.
		assertEquals(app.getString(R.string.instructions),
				Screens.text(ShadowDialog.getShownDialogs().get(0).findViewById(R.id.message)));
		assertFalse(PreferenceUtils.isFirstVoip(app));
		Screens.waitFor(() -> Screens.text(a.findViewById(R.id.voip_rem_time)).length() > 0);
		assertEquals("剩余通话时间：60分钟", Screens.text(a.findViewById(R.id.voip_rem_time)));

		a.findViewById(R.id.voip_dial_btn).performClick();
		// Dialling with nothing typed raises the empty-number dialog instead of placing a call.
		assertEquals("拨打的电话不能为空", Screens.dialogMessage());
		Screens.confirmDialog();

		// keys in the order of voip_key_num: 1..9, *, 0, #
		for (char d : "139123456789".toCharArray()) {
			// Key ids are taken as consecutive from voip_key_1, so '3' maps to voip_key_1 + 2;
			// only the digits 1 to 9 are typed, since '0' would give an offset of -1.
			a.findViewById(R.id.voip_key_1 + d - '1').performClick();
		}
		// Twelve digits are typed and the last is deleted: the 11 left match 张三's number, so the
		// name shows.
		a.findViewById(R.id.voip_del_num).performClick();
		assertEquals("13912345678", Screens.text(a.findViewById(R.id.voip_input_num)));
		assertEquals("张三", Screens.text(a.findViewById(R.id.voip_call_name)));
		a.findViewById(R.id.voip_dial_btn).performClick();
		Intent started = Screens.waitForStart(VoipInCallActivity.class);
		// No dial code was picked, so the default +86 is sent.
		assertEquals("+86", started.getStringExtra("DIAL_CODE_NUMBER"));
		assertEquals("张三", started.getStringExtra("CALL_NAME"));
		assertEquals("13912345678", started.getStringExtra("PHONE_NUMBER"));

		// a long press clears; an empty dial brings back the last number
		a.findViewById(R.id.voip_del_num).performLongClick();
		assertEquals("", Screens.text(a.findViewById(R.id.voip_input_num)));
		// The dial listener is attached again; an empty dial then fills the input with the last
		// number called.
		a.dialButton.setOnClickListener(a.dialClickListener);
		a.findViewById(R.id.voip_dial_btn).performClick();
		assertEquals("13912345678", Screens.text(a.findViewById(R.id.voip_input_num)));
	}

	@Test
	public void contactWithSeveralNumbersIsPickedFromItsList() {
		// One contact, id 7, with two numbers.
		PhoneContacts.install(new String[] { "7", "张三", "13912345678" }, new String[] { "7", "张三", "13800000009" });
		VoipActivity a = Robolectric.buildActivity(VoipActivity.class).setup().get();
		a.findViewById(R.id.voip_contact_btn).performClick();
		assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		// Request code 1 carries the picked contact's URI; with two numbers the screen opens
		// VoipContactsNumActivity instead of filling the input.
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 7)));

		Intent list = Screens.waitForStart(VoipContactsNumActivity.class);
		VoipContactsNumActivity n = Robolectric.buildActivity(VoipContactsNumActivity.class, list).setup().get();
		assertEquals("张三", Screens.text(n.findViewById(R.id.currText)));
		ListView numbers = n.findViewById(R.id.contacts_nums);
		assertEquals(2, numbers.getAdapter().getCount());
		// getView builds the second row directly, without laying out the list.
		View row = numbers.getAdapter().getView(1, null, numbers);
		assertEquals("13800000009", Screens.text(row.findViewById(R.id.contacts_num)));
		row.performClick();
		assertTrue(n.isFinishing());

		// The number picker's result goes back under request code 2 and fills both the number and
		// the name.
		shadowOf(a).callOnActivityResult(2, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
		assertEquals("13800000009", Screens.text(a.findViewById(R.id.voip_input_num)));
		assertEquals("张三", Screens.text(a.findViewById(R.id.voip_call_name)));
	}

	@Test
	public void dialCodePickerSetsTheCountryCode() {
		PhoneContacts.install();
		VoipActivity a = Robolectric.buildActivity(VoipActivity.class).setup().get();
		// The static dialCodes list is loaded after setup, so the picker is opened only once the
		// list is there.
		Screens.waitFor(() -> VoipActivity.dialCodes != null);
		a.findViewById(R.id.dial_code_select).performClick();
		VoipDialCodeActivity d = Robolectric.buildActivity(VoipDialCodeActivity.class,
				Screens.waitForStart(VoipDialCodeActivity.class)).setup().get();
		ListView codes = d.findViewById(R.id.dial_code_List);
		assertEquals(10, codes.getCount());
		// the side bar's letters: M jumps to 美国, a letter without countries leaves the list where it is
		assertEquals(4, d.adapter.getPositionForSection('M'));
		assertEquals(-1, d.adapter.getPositionForSection('B'));
		View row = codes.getAdapter().getView(4, null, codes);
		assertEquals("美国", Screens.text(row.findViewById(R.id.country_name)));
		assertEquals("+1", Screens.text(row.findViewById(R.id.dial_code)));
		shadowOf(codes).performItemClick(4);
		assertTrue(d.isFinishing());

		// The dial-code picker's result goes back under request code 3.
		shadowOf(a).callOnActivityResult(3, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("+1", Screens.text(a.findViewById(R.id.dial_code)));
	}

	@Test
	public void connectedCallIsTimedSavedAndReported() {
		engineWithAccount();
		ActivityController<VoipInCallActivity> c = Robolectric.buildActivity(VoipInCallActivity.class,
				call("+86", "", "139 1234-5678")).setup();
		VoipInCallActivity a = c.get();
		// Spaces and the dash are dropped and the code's digits put in front: +86 and 139
		// 1234-5678 give 8613912345678.
		assertEquals("8613912345678", Screens.text(a.findViewById(R.id.voip_incall_num)));
		assertEquals("正在呼叫…", Screens.text(a.findViewById(R.id.holding_time)));
		// Waits for the timer to show one second of talk.
		Screens.waitFor(() -> "通话中 00:00:01".equals(Screens.text(a.findViewById(R.id.holding_time))));

		a.findViewById(R.id.voip_incall_hangup).performClick();
		assertEquals("通话结束", Screens.text(a.findViewById(R.id.holding_time)));
		Screens.waitFor(() -> !a.findViewById(R.id.voip_incall_hangup).isEnabled());
		List<CallRecord> history = new CallRecordDatabase().getCallHistory();
		assertEquals(1, history.size());
		assertEquals("8613912345678", history.get(0).callPhone);
		assertEquals(1, history.get(0).callState);
		// callTime is in seconds and covers at least the second waited for above.
		assertTrue(history.get(0).callTime >= 1);
		// 8126: the talk is charged by the started minute; 8125 gives what the server now has
		Screens.waitFor(() -> "3540".equals(Screens.send(GenerateRequest.getVoipInfoRequest("10000002")).result.get("remainedTime")));
		Screens.waitFor(a::isFinishing);
	}

	@Test
	public void callIsRefusedWithoutAMinuteOrOutsideTheTour() {
		engineWithAccount();
		// Each case holds a member id and the name of the string the refusal dialog must show:
		// 10000004 has under a minute left, and 10000021's tour is over.
		String[][] cases = { { "10000004", "error_call_no_remain" }, { "10000021", "travel_not_begin_toast" } };
		Screens.loggedIn("13800000003", 1, "");
		for (String[] each : cases) {
			PreferenceUtils.setCurrentItineraryMemberId(app, Long.parseLong(each[0]));
			ActivityController<VoipInCallActivity> c = Robolectric.buildActivity(VoipInCallActivity.class,
					call("+86", "", "13912345678")).setup();
			// getIdentifier turns the string's name into its resource id at run time.
			int message = app.getResources().getIdentifier(each[1], "string", app.getPackageName());
			Screens.waitFor(() -> app.getString(message).equals(Screens.dialogMessage()));
			Screens.confirmDialog();
			assertTrue(c.get().isFinishing());
			c.pause().stop().destroy();
			// Even after a refused call, the engine is back at status 2 once the screen is gone.
			assertEquals(2, VoipManager.getCallStatus());
		}
		// each shows in recent calls as a call that did not connect
		List<CallRecord> history = new CallRecordDatabase().getCallHistory();
		// The two refused calls to the same number are grouped into one record with count 2.
		assertEquals(2, history.get(0).count);
		assertEquals(-1, history.get(0).callState);
	}

	@Test
	public void calledNumberIsNormalisedAndTheMinuteRuleApplied() {
		VoipInCallActivity a = Robolectric.buildActivity(VoipInCallActivity.class).get();
		// The dial code's digits go in front of the number's: +1 and 555-0100 give 15550100.
		a.setCalledNumber("+1", "555-0100");
		assertEquals("15550100", a.getCalledNumber());
		// a number with "+" keeps its own country code (a contact's, a redialled record's)
		a.setCalledNumber("+86", " +1 555-0100");
		assertEquals("15550100", a.getCalledNumber());
		// A null dial code with a number already starting with 86 leaves the number unchanged,
		// while an empty code with a bare number still gets 86 in front.
		a.setCalledNumber(null, "8613912345678");
		assertEquals("8613912345678", a.getCalledNumber());
		a.setCalledNumber("", "13912345678");
		assertEquals("8613912345678", a.getCalledNumber());

		// The check passes only with tourStatus 1 and remainedTime at least 60: 59 fails, 60
		// passes, and tourStatus 2 fails even with 60.
		VoipInfo info = new VoipInfo();
		info.tourStatus = 1;
		info.remainedTime = 59;
		assertFalse(a.checkTourStatus(info));
		info.remainedTime = 60;
		assertTrue(a.checkTourStatus(info));
		info.tourStatus = 2;
		assertFalse(a.checkTourStatus(info));
	}

	@Test
	public void recentCallsListDetailDeleteClearAndCallBack() {
		long now = System.currentTimeMillis();
		CallRecordDatabase db = new CallRecordDatabase();
		// name, number, state, seconds, seconds ago
		Object[][] calls = { { "张三", "8613912345678", 1, 65, 3 }, { "张三", "8613912345678", -1, 0, 2 }, { "", "15550100", 1, 30, 1 } };
		for (Object[] call : calls) {
			CallRecord r = new CallRecord();
			r.callName = (String) call[0];
			r.callPhone = (String) call[1];
			r.callState = (Integer) call[2];
			r.callTime = (Integer) call[3];
			r.date = now - 1000L * (Integer) call[4];
			db.insertRecord(r);
		}
		VoipRecentCallsActivity r = Robolectric.buildActivity(VoipRecentCallsActivity.class).setup().get();
		ListView list = r.findViewById(R.id.recent_list);
		// Rows are grouped by number, so three records give two rows.
		Screens.waitFor(() -> list.getChildCount() == 2);
		// The newest record comes first, and a record with no name shows its number.
		assertEquals("15550100", Screens.text(list.getChildAt(0).findViewById(R.id.recent_calls_name)));
		assertEquals("张三(2)", Screens.text(list.getChildAt(1).findViewById(R.id.recent_calls_name)));

		// a number's history, and a call from there
		list.getChildAt(1).findViewById(R.id.recent_calls_right).performClick();
		VoipRecentDetailActivity d = Robolectric.buildActivity(VoipRecentDetailActivity.class,
				Screens.waitForStart(VoipRecentDetailActivity.class)).setup().get();
		assertEquals("张三", Screens.text(d.findViewById(R.id.currText)));
		ListView details = d.findViewById(R.id.recent_detail_list);
		assertEquals(2, details.getCount());
		View connected = details.getAdapter().getView(0, null, details);
		assertEquals("通话成功", Screens.text(connected.findViewById(R.id.recent_detail_status)));
		// 65 seconds show as 1 minute 5 seconds.
		assertEquals("1分5秒", Screens.text(connected.findViewById(R.id.recent_detail_time)));
		assertEquals("取消通话", Screens.text(details.getAdapter().getView(1, null, details).findViewById(R.id.recent_detail_status)));
		// the connected call's row, reused for the cancelled one, keeps no duration
		assertEquals("", Screens.text(details.getAdapter().getView(1, connected, details).findViewById(R.id.recent_detail_time)));
		d.findViewById(R.id.right).performClick();
		// The redial number gets a '+', so the in-call screen keeps its own country code rather
		// than adding the dial code.
		assertEquals("+8613912345678", Screens.waitForStart(VoipInCallActivity.class).getStringExtra("PHONE_NUMBER"));

		// call back from the list
		list.getChildAt(0).findViewById(R.id.recent_calls_name).performClick();
		assertEquals("+15550100", Screens.waitForStart(VoipInCallActivity.class).getStringExtra("PHONE_NUMBER"));

		// delete one number, then clear all after confirming
		list.getChildAt(1).findViewById(R.id.recent_calls_del).performClick();
		// Deleting a row removes every record of that number from the database.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(db.getPhoneHistory("8613912345678").isEmpty());
		r.findViewById(R.id.right).performClick();
		assertEquals("确定要清空所有的通话记录吗？", Screens.dialogMessage());
		Screens.confirmDialog();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, r.findViewById(R.id.recent_none).getVisibility());
		// With nothing left, the empty placeholder shows and the clear button is hidden.
		assertEquals(View.GONE, r.findViewById(R.id.right).getVisibility());
	}

	@Test
	public void recentCallsShowARecordMadeWhileAwayAndARowDragsByItsOwnMove() {
		ActivityController<VoipRecentCallsActivity> c = Robolectric.buildActivity(VoipRecentCallsActivity.class).setup();
		VoipRecentCallsActivity r = c.get();
		assertEquals(View.VISIBLE, r.findViewById(R.id.recent_none).getVisibility());
		CallRecord call = new CallRecord();
		call.callName = "";
		call.callPhone = "8613912345678";
		call.callState = 1;
		call.callTime = 5;
		call.date = System.currentTimeMillis();
		new CallRecordDatabase().insertRecord(call);
		// Pause and resume reload the list from the database.
		c.pause().resume();
		ListView list = r.findViewById(R.id.recent_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, r.findViewById(R.id.recent_none).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.right).getVisibility());

		// a finger at height 60 moves 40 pixels left from x 100: the row follows it
		AnimationLayout row = (AnimationLayout) list.getAdapter().getView(0, null, list);
		long t = SystemClock.uptimeMillis();
		row.onTouch(row, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
		row.onTouch(row, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 60, 0));
		// The scroll equals the finger's leftward travel: 100 - 60 = 40.
		assertEquals(40, row.getScrollX());
	}
}
