/*
 * Exercises the guide's device-binding screens against the server from Screens.phoneWithServer,
 * with the guide placed on a trip before each test. Tapping a tourist in the four-row list opens
 * DevicesChoiceActivity for an unbound tourist or UnbindActivity for a bound one. The result code
 * that screen finishes with (1 after binding, 2 after unbinding) is fed back to the list, which
 * toasts and shows the new device state. Two more tests build the child screens straight from an
 * intent carrying the member as JSON.
 */
package com.renlenex.onebyone.ui.wifiManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The guide's device list (8130), binding a free device (8131, 8132) and unbinding one (8134). */
@RunWith(DeviceRunner.class)
public class DeviceBindingTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.guideOnTheTrip();
	}

	private static DeviceBindingActivity loaded() {
		DeviceBindingActivity a = Robolectric.buildActivity(DeviceBindingActivity.class).setup().get();
		// Setup returns before the reply arrives, so the list counts as loaded once the adapter
		// holds four rows.
		Screens.waitFor(() -> a.bindingAdapter.getCount() == 4);
		return a;
	}

	/** Taps the tourist's row and returns the screen it opens for a result. */
	private static Intent tap(DeviceBindingActivity a, String name) {
		View row = Screens.row(a.bindingList, R.id.memberName, name);
		int position = a.bindingList.getPositionForView(row);
		// performItemClick fires the list's item listener as a tap would. The activity then starts
		// its child for a result, which the shadow records rather than launching.
		a.bindingList.performItemClick(row, position, position);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		return started.intent;
	}

	private static String deviceOf(DeviceBindingActivity a, String name) {
		return Screens.text(Screens.row(a.bindingList, R.id.memberName, name).findViewById(R.id.device_no));
	}

	@Test
	public void guideBindsAFreeDeviceToATourist() {
		DeviceBindingActivity a = loaded();
		assertEquals("未绑定", deviceOf(a, "张伟"));
		Intent choose = tap(a, "张伟");
		assertEquals(DevicesChoiceActivity.class.getName(), choose.getComponent().getClassName());

		DevicesChoiceActivity c = Robolectric.buildActivity(DevicesChoiceActivity.class, choose).setup().get();
		Screens.waitFor(() -> c.devicesAdapter != null);
		assertEquals("张伟", Screens.text(c.findViewById(R.id.currText)));
		assertEquals(3, c.devicesAdapter.getCount());
		c.saveButton.performClick();
		assertEquals(c.getString(R.string.pls_choice_device), Screens.dialogMessage());

		// The list needs a layout pass before getChildAt returns rows. The second row (position 1)
		// is then picked.
		c.devicesList.layout(0, 0, 720, 1280);
		c.devicesList.performItemClick(c.devicesList.getChildAt(1), 1, 1);
		c.saveButton.performClick();
		Screens.waitFor(c::isFinishing);
		assertEquals(1, shadowOf(c).getResultCode());

		// Hands the child's result back to the list, which toasts and then shows the bound number.
		shadowOf(a).receiveResult(choose, 1, null);
		assertEquals(a.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
		Screens.waitFor(() -> "WF2024000104".equals(deviceOf(a, "张伟")));
	}

	@Test
	public void guideUnbindsATouristsDevice() {
		DeviceBindingActivity a = loaded();
		Intent unbind = tap(a, "李娜");
		assertEquals(UnbindActivity.class.getName(), unbind.getComponent().getClassName());

		UnbindActivity u = Robolectric.buildActivity(UnbindActivity.class, unbind).setup().get();
		assertEquals("WF2024000102", Screens.text(u.findViewById(R.id.unbind_device_no)));
		u.findViewById(R.id.unbind_btn).performClick();
		assertEquals("确定对该设备解除绑定？", Screens.dialogMessage());
		Screens.confirmDialog();
		Screens.waitFor(u::isFinishing);
		assertEquals(2, shadowOf(u).getResultCode());

		shadowOf(a).receiveResult(unbind, 2, null);
		assertEquals(a.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
		Screens.waitFor(() -> "未绑定".equals(deviceOf(a, "李娜")));
	}

	@Test
	public void unbindingADeviceNoLongerBoundFails() {
		// Names a device that the server does not have bound to this member, who appears unbound
		// in the list test above. The unbind request therefore fails and the screen stays open.
		Intent stale = new Intent().putExtra("info",
				"{\"memberId\":\"10000002\",\"memberName\":\"张伟\",\"deviceNo\":\"WF2024000101\",\"status\":1}");
		UnbindActivity u = Robolectric.buildActivity(UnbindActivity.class, stale).setup().get();
		u.findViewById(R.id.unbind_btn).performClick();
		Screens.confirmDialog();
		Screens.waitFor(() -> "解除绑定失败".equals(Screens.dialogMessage()));
		assertEquals(false, u.isFinishing());
	}

	@Test
	public void eachBindingOutcomeCodeHasItsText() {
		Intent choose = new Intent().putExtra("info", "{\"memberId\":\"10000002\",\"memberName\":\"张伟\",\"status\":0}");
		DevicesChoiceActivity c = Robolectric.buildActivity(DevicesChoiceActivity.class, choose).setup().get();
		Screens.waitFor(() -> c.devicesAdapter != null);
		int[] texts = { R.string.existing_device, R.string.not_free_state, R.string.team_in_vain,
				R.string.without_member, R.string.number_error };
		// Codes 1 to 5 are matched to texts[code - 1]. showLoading puts the screen in its waiting
		// state before each reply goes straight to bindListener, and no failure code may finish
		// the screen.
		for (int code = 1; code <= texts.length; code++) {
			c.showLoading();
			c.bindListener.onSuccess(Screens.optStatus(code));
			assertEquals(c.getString(texts[code - 1]), ShadowToast.getTextOfLatestToast());
			assertEquals(false, c.isFinishing());
		}
	}
}
