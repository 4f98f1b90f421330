/*
 * Exercises the tourist's data-plan screen and the bind-by-number screen against the test server,
 * with each test logged in as a tourist on trip it20001. NetWorkFlowActivity shows the bound
 * device, the flow figures and a product list whose row count grows as plans are opened or applied
 * for. Applying goes through a confirm dialog, and the reply's status code picks the toast. A
 * tourist without a device sees a prompt that leads to DeviceBindActivity. Binding there by the
 * last six digits finishes that screen, and the plan screen then shows the device.
 */
package com.renlenex.onebyone.ui.wifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;
import com.renlenex.onebyone.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The tourist's data plan (8127), applying for a plan (8128 type 0) and binding a device by number (8132). */
@RunWith(DeviceRunner.class)
public class NetWorkFlowTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.tripDays(-1, 4);
	}

	private static NetWorkFlowActivity loaded(int rows) {
		NetWorkFlowActivity a = Robolectric.buildActivity(NetWorkFlowActivity.class).setup().get();
		// Rows 0 to 2 hold the plans on offer, and each plan opened or applied for adds a status
		// row after them. So 3, 4 and 5 rows mark the states the tests wait for.
		Screens.waitFor(() -> a.produceAdapter.getCount() == rows);
		return a;
	}

	@Test
	public void touristAppliesForAPlan() {
		Screens.loggedIn("13800000003", 1, "");
		Screens.currentTrip("it20001", 10000004, "tg3001");
		// the guide has opened a 500M plan for 刘洋 through the app
		Screens.plan(10000004, 1, 1);
		NetWorkFlowActivity a = loaded(4);
		assertEquals("WF2024000103", a.boundDeviceView.getText().toString());
		assertEquals("100", a.freeFlowView.getText().toString());
		assertEquals("500", a.payFlowView.getText().toString());
		// nothing of the plan used yet: 96 of the free 100 are
		assertEquals("500", a.residueFlowView.getText().toString());
		assertEquals(View.GONE, a.noBindLayout.getVisibility());
		assertEquals("开通成功", Screens.text(Screens.rowView(a.produceList, 3).findViewById(R.id.network_openedproduce_status)));

		assertEquals("1G流量包", Screens.text(Screens.rowView(a.produceList, 1).findViewById(R.id.network_produce_name)));
		Screens.rowView(a.produceList, 1).findViewById(R.id.openmeal_immed_btn).performClick();
		assertEquals("确定要购买1G流量包￥50的流量套餐吗？", Screens.dialogMessage());
		Screens.confirmDialog();
		// The confirmed application adds a fifth row, so waiting on the count also waits for the
		// reply.
		Screens.waitFor(() -> a.produceAdapter.getCount() == 5);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("开通申请已提交，（1G流量包￥50）待领队收款后将为您立即充值开通。谢谢！", Screens.dialogMessage());
		assertEquals("等待开通", Screens.text(Screens.rowView(a.produceList, 4).findViewById(R.id.network_openedproduce_status)));

		// a second application while one waits
		Screens.confirmDialog();
		// Row 0 is a different plan, and the server refuses it while the first application waits,
		// answering with code 2's text.
		Screens.rowView(a.produceList, 0).findViewById(R.id.openmeal_immed_btn).performClick();
		Screens.confirmDialog();
		Screens.waitFor(() -> "此套餐已在申请中".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void touristWithoutADeviceIsLedToBinding() {
		Screens.loggedIn("13800000001", 1, "");
		Screens.currentTrip("it20001", 10000002, "tg3001");
		NetWorkFlowActivity a = loaded(3);
		assertEquals(View.VISIBLE, a.noBindLayout.getVisibility());
		assertEquals(a.getString(R.string.networkflow_nobind_promot_info), a.noBindInfoView.getText().toString());

		Screens.rowView(a.produceList, 0).findViewById(R.id.openmeal_immed_btn).performClick();
		assertEquals("上网设备未绑定，无法申请开通流量套餐", Screens.dialogMessage());
		Screens.confirmDialog();

		a.noBindLayout.performClick();
		Screens.waitForStart(DeviceBindActivity.class);
	}

	@Test
	public void touristBindsADeviceByItsLastSixDigits() {
		Screens.loggedIn("13800000001", 1, "");
		Screens.currentTrip("it20001", 10000002, "tg3001");
		DeviceBindActivity b = Robolectric.buildActivity(DeviceBindActivity.class).setup().get();
		EditText number = b.findViewById(R.id.deviceno);
		View bind = b.findViewById(R.id.device_bind_btn);

		// Four digits are refused on the screen with a prompt, before any confirmation or request.
		number.setText("0104");
		bind.performClick();
		assertEquals("请输入设备编号后6位", Screens.dialogMessage());
		Screens.confirmDialog();

		// Six digits pass the local check and ask for confirmation, but the server matches no
		// device ending in 999999.
		number.setText("999999");
		bind.performClick();
		assertEquals("确定绑定的设备编号后6位为\"999999\"?", Screens.dialogMessage());
		Screens.confirmDialog();
		Screens.waitFor(() -> "编号输入有误，请重试".equals(Screens.dialogMessage()));
		Screens.confirmDialog();

		// 000104 matches WF2024000104, which the plan screen then shows as bound.
		number.setText("000104");
		bind.performClick();
		Screens.confirmDialog();
		Screens.waitFor(b::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		NetWorkFlowActivity a = loaded(3);
		assertEquals("WF2024000104", a.boundDeviceView.getText().toString());
		assertEquals(View.GONE, a.noBindLayout.getVisibility());
	}

	@Test
	public void eachApplicationOutcomeCodeHasItsText() {
		Screens.loggedIn("13800000003", 1, "");
		Screens.currentTrip("it20001", 10000004, "tg3001");
		NetWorkFlowActivity a = loaded(3);
		// Indexed by status code; index 0 is unused because the loop starts at code 1.
		String[] texts = { null, "没有这个套餐产品", "此套餐已在申请中", "开通失败，成员没申请该套餐", "已经开通无限量，不能再使用其他套餐", "行程已结束" };
		for (int code = 1; code < texts.length; code++) {
			a.showLoading();
			a.produceAdapter.listener.onSuccess(Screens.optStatus(code));
			assertEquals(texts[code], ShadowToast.getTextOfLatestToast());
		}
		// The replies must leave the stored member id of the current trip unchanged.
		assertTrue(PreferenceUtils.getCurrentItineraryMemberId(a) == 10000004);
	}
}
