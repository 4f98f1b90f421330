/*
 * Exercises the guide's control centre. It lists the trip's four tourists with their bound device,
 * plan flow and any plan applied for, above the number of bound devices and the total sold.
 * Screens.plan records plans opened or applied for before the screen loads. Tapping a row's pay
 * button either confirms the tourist's own application or, when there is none, offers a radio list
 * of plans; after the reply, the sold total and the row both update. Further tests cover a failed
 * load with its retrying error view, a trip that has ended, and the opening outcome codes.
 */
package com.renlenex.onebyone.ui.wifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renlenex.onebyone.data.net.ResponseData;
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
import org.robolectric.shadows.ShadowToast;

/** The guide's control centre: bound devices, sales and each tourist's plan (8129), opening a plan (8128 type 1). */
@RunWith(DeviceRunner.class)
public class WifiControlCenterTest {

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.guideOnTheTrip();
	}

	private static WifiControlCenter loaded() {
		WifiControlCenter c = Robolectric.buildActivity(WifiControlCenter.class).setup().get();
		// Setup returns before the reply, so four rows mean all the trip's tourists are in.
		Screens.waitFor(() -> c.centerAdapter.getCount() == 4);
		return c;
	}

	private static View row(WifiControlCenter c, String name) {
		return Screens.row(c.centerList, R.id.name, name);
	}

	@Test
	public void guideOpensThePlanATouristAppliedFor() {
		// through the app: the guide has opened 刘洋's 500M plan (¥30), 李娜 has applied for the 1G plan
		Screens.plan(10000004, 1, 1);
		Screens.plan(10000003, 2, 0);
		WifiControlCenter c = loaded();
		// Two tourists have devices bound. Only the plan the guide opened counts as sold (¥30),
		// not the one still applied for.
		assertEquals("2", c.binderNumsView.getText().toString());
		assertEquals("\uffe530", c.sellNumsView.getText().toString());
		View lina = row(c, "李娜");
		assertEquals("(申请开通 1G流量包 \uffe550)", Screens.text(lina.findViewById(R.id.product)));
		assertEquals("WF2024000102", Screens.text(lina.findViewById(R.id.deviceNo)));
		assertEquals("流量100M", Screens.text(lina.findViewById(R.id.netFlow)));
		assertEquals("已使用64M", Screens.text(lina.findViewById(R.id.useNetFlow)));
		View zhang = row(c, "张伟");
		assertEquals("未绑定", Screens.text(zhang.findViewById(R.id.deviceNo)));
		// A tourist with no device gets no pay button, though INVISIBLE keeps its space in the
		// row.
		assertEquals(View.INVISIBLE, zhang.findViewById(R.id.btn_pay).getVisibility());

		lina.findViewById(R.id.btn_pay).performClick();
		assertEquals("李娜 申请开通 1G流量包 \uffe550，确认已收款并开通？", Screens.dialogMessage());
		Screens.confirmDialog();

		// ¥30 sold earlier plus the confirmed ¥50 plan.
		Screens.waitFor(() -> "\uffe580".equals(c.sellNumsView.getText().toString()));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The row's flow grows from 100M by the 1G plan's 1024M, to 1124M.
		Screens.waitFor(() -> "流量1124M".equals(Screens.text(row(c, "李娜").findViewById(R.id.netFlow))));
	}

	@Test
	public void guidePicksAPlanForATouristWhoAppliedForNone() {
		Screens.plan(10000004, 1, 1);
		WifiControlCenter c = loaded();
		row(c, "刘洋").findViewById(R.id.btn_pay).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		RadioGroup choices = list.findViewById(R.id.radioGroup1);
		// Three plans are on offer, and the second is the 1G plan.
		assertEquals(3, choices.getChildCount());
		RadioButton oneGig = (RadioButton) choices.getChildAt(1);
		assertEquals("1G流量包 \uffe550", oneGig.getText().toString());
		oneGig.performClick();

		// 30 already sold, and the 1G plan's 50, not another plan's price
		Screens.waitFor(() -> "\uffe580".equals(c.sellNumsView.getText().toString()));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedLoadShowsTheErrorViewWhichRetries() {
		PreferenceUtils.setNearItineraryId(RuntimeEnvironment.getApplication(), "it-unknown");
		WifiControlCenter c = Robolectric.buildActivity(WifiControlCenter.class).setup().get();
		// the layout and the @InjectView fields, private ones too, come from Inject.inject alone
		assertNotNull(c.centerList);
		assertSame(c.findViewById(R.id.listView1), c.centerList);
		assertSame(c.findViewById(R.id.wifi_net_error), c.netErrorView);
		assertEquals(c.getString(R.string.wifi_control_center_title), Screens.text(c.findViewById(R.id.currText)));
		Screens.waitFor(() -> c.netErrorView.getVisibility() == View.VISIBLE);
		assertEquals("服务器数据异常", ShadowToast.getTextOfLatestToast());

		PreferenceUtils.setNearItineraryId(RuntimeEnvironment.getApplication(), "it20001");
		c.netErrorView.performClick();
		// the first show loads twice: the other failed load may answer only after the tap
		ResponseData failed = new ResponseData();
		failed.errorMsg = "服务器数据异常";
		// Delivers that late failure by hand; it must not bring the error view back over the list
		// that the retry loads.
		c.centerListener.onError(failed);
		Screens.waitFor(() -> c.centerAdapter.getCount() == 4);
		assertEquals(View.GONE, c.netErrorView.getVisibility());
	}

	@Test
	public void afterTheTravelEndedNothingIsLoaded() {
		Screens.tripDays(-5, 3);
		WifiControlCenter c = Robolectric.buildActivity(WifiControlCenter.class).setup().get();
		assertEquals(View.VISIBLE, c.findViewById(R.id.travel_end).getVisibility());
		// no refreshing header over the list, and no reply has shown the list
		ViewGroup header = (ViewGroup) c.centerList.getAdapter().getView(0, null, c.centerList);
		assertEquals(View.GONE, header.getChildAt(0).getVisibility());
		assertEquals(View.GONE, c.centerList.getVisibility());
	}

	@Test
	public void eachOpeningOutcomeCodeHasItsText() {
		WifiControlCenter c = loaded();
		String[] texts = { "操作成功", "没有这个套餐产品", "已经申请了此套餐", "开通失败，成员没申请该套餐" };
		for (int code = 0; code < texts.length; code++) {
			// Each round shows a fresh dialog, so each reply must hide it.
			c.productLoadingDialog = new Dialog(c);
			c.productLoadingDialog.show();
			// Codes 0 to 3 are matched to texts[code], with 0 meaning success.
			new OpenProductResponseListener(c).onSuccess(Screens.optStatus(code));
			assertEquals(texts[code], ShadowToast.getTextOfLatestToast());
			assertTrue(!c.productLoadingDialog.isShowing());
		}
	}
}
