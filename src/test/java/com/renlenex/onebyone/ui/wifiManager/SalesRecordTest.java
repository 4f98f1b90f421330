package com.renlenex.onebyone.ui.wifiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.renlenex.onebyone.launcher.DeviceRunner;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** The guide's sales records (8135) between two dates picked on the screen. */
@RunWith(DeviceRunner.class)
public class SalesRecordTest {

	private SalesRecordActivity a;

	@Before
	public void setUp() {
		WifiPhone.guide();
		a = Robolectric.buildActivity(SalesRecordActivity.class).setup().get();
		Screens.waitFor(() -> a.totalMoneyView.getText().length() > 0);
	}

	/** Taps a date field and sets that date in the picker it opens. */
	private void pick(TextView field, LocalDate day) {
		field.performClick();
		WifiPhone.idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		WifiPhone.idle();
	}

	private void waitForSales(String total, int rows) {
		Screens.waitFor(() -> total.equals(a.totalMoneyView.getText().toString()) && a.salesAdapter.getCount() == rows);
	}

	@Test
	public void guideSeesTheSalesBetweenTwoDates() {
		LocalDate today = LocalDate.now();
		pick(a.startTimeView, today.minusDays(40));
		assertEquals(today.minusDays(40).toString(), a.startTimeView.getText().toString());
		// both trips' opened plans, newest first
		waitForSales("\uffe560", 2);
		View newest = Screens.rowView(a.salesList, 0);
		assertEquals("刘洋", WifiPhone.text(newest, R.id.sales_member_name));
		assertEquals("500M流量包", WifiPhone.text(newest, R.id.sales_product_name));
		assertEquals("\uffe530", WifiPhone.text(newest, R.id.sales_price));
		assertEquals(today.minusDays(1) + " 21:00:00", WifiPhone.text(newest, R.id.sales_date));

		pick(a.startTimeView, today.minusDays(2));
		waitForSales("\uffe530", 1);
		assertEquals(View.GONE, a.noSalesView.getVisibility());

		pick(a.startTimeView, today);
		waitForSales("\uffe50", 0);
		assertEquals(View.VISIBLE, a.noSalesView.getVisibility());
	}

	@Test
	public void aFullPageLetsTheGuideLoadTheNextOne() throws Exception {
		// the guide opens 21 more plans today, from another phone
		for (int i = 0; i < 21; i++) {
			openPlan("10000004", 1);
		}
		pick(a.startTimeView, LocalDate.now().minusDays(2));
		waitForSales("\uffe5660", 20);
		a.salesList.layout(0, 0, 720, 20000);
		View footer = a.salesList.getChildAt(a.salesList.getChildCount() - 1);
		assertEquals(View.VISIBLE, footer.getVisibility());

		footer.performClick();
		waitForSales("\uffe5660", 22);
		a.salesList.layout(0, 0, 720, 20000);
		assertEquals(View.GONE, a.salesList.getChildAt(a.salesList.getChildCount() - 1).getVisibility());
	}

	/** Sends the stand-in server the guide's 8128, as the app's control centre does. */
	private static void openPlan(String memberId, int productId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.tour-service.example/api/services").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"command\":8128,\"param\":{\"memberId\":\"" + memberId + "\",\"type\":1,\"productId\":"
				+ productId + "}}").getBytes(StandardCharsets.UTF_8));
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"optStatus\":0"));
	}

	@Test
	public void aStartAfterTheEndOrAnEndBeforeTheStartIsRefused() {
		LocalDate today = LocalDate.now();
		String start = a.startTimeView.getText().toString();
		pick(a.startTimeView, today.plusDays(1));
		assertEquals("开始时间大于结束时间了！！", ShadowToast.getTextOfLatestToast());
		assertEquals(start, a.startTimeView.getText().toString());

		pick(a.endTimeView, LocalDate.parse(start).minusDays(1));
		assertEquals("结束时间小于开始时间了！！", ShadowToast.getTextOfLatestToast());
		assertEquals(today.toString(), a.endTimeView.getText().toString());
		assertTrue(a.netErrorLayout.getVisibility() != View.VISIBLE);
	}
}
