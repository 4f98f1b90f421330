/*
 * Exercises the guide's sales-record screen, which totals and lists plan sales between a start
 * date and an end date chosen through date pickers. Each test keeps the ActivityController so the
 * screen can be recreated, and waits for the first total to appear. pick taps a field, sets the
 * DatePickerDialog it opens and confirms. The screen then reloads for the new range, showing the ¥
 * total, the rows in pages of twenty behind a footer, or an empty view.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The guide's sales records (8135) between two dates picked on the screen. */
@RunWith(DeviceRunner.class)
public class SalesRecordTest {

	/**
	 * Kept so a test can recreate the screen, as a configuration change would.
	 */
	private ActivityController<SalesRecordActivity> controller;
	private SalesRecordActivity a;

	@Before
	public void setUp() {
		Screens.phoneWithServer();
		Screens.guideOnTheTrip();
		controller = Robolectric.buildActivity(SalesRecordActivity.class).setup();
		a = controller.get();
		// The first load is done once the total text is non-empty.
		Screens.waitFor(() -> a.totalMoneyView.getText().length() > 0);
	}

	/** Taps a date field and sets that date in the picker it opens. */
	private void pick(TextView field, LocalDate day) {
		field.performClick();
		Screens.idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0 while LocalDate's count from 1, so March is passed as 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	private void waitForSales(String total, int rows) {
		Screens.waitFor(() -> total.equals(a.totalMoneyView.getText().toString()) && a.salesAdapter.getCount() == rows);
	}

	@Test
	public void guideSeesTheSalesBetweenTwoDates() {
		// the guide opens two plans through the app today
		Screens.plan(10000003, 2, 1);
		Screens.plan(10000004, 1, 1);
		LocalDate today = LocalDate.now();
		pick(a.startTimeView, today.minusDays(40));
		assertEquals(today.minusDays(40).toString(), a.startTimeView.getText().toString());
		// The two plans, ¥50 and ¥30, make an ¥80 total across two rows.
		waitForSales("\uffe580", 2);
		View liu = Screens.row(a.salesList, R.id.sales_member_name, "刘洋");
		assertEquals("500M流量包", Screens.text(liu.findViewById(R.id.sales_product_name)));
		assertEquals("\uffe530", Screens.text(liu.findViewById(R.id.sales_price)));
		assertTrue(Screens.text(liu.findViewById(R.id.sales_date)).startsWith(today + " "));
		assertEquals(View.GONE, a.noSalesView.getVisibility());

		// a range that ends before today holds none of them
		pick(a.endTimeView, today.minusDays(1));
		waitForSales("\uffe50", 0);
		assertEquals(View.VISIBLE, a.noSalesView.getVisibility());
	}

	@Test
	public void aFullPageLetsTheGuideLoadTheNextOne() {
		// the guide opens 22 plans today through the app
		for (int i = 0; i < 22; i++) {
			Screens.plan(10000004, 1, 1);
		}
		pick(a.startTimeView, LocalDate.now().minusDays(2));
		// Twenty-two plans at ¥30 total ¥660, but only the first page of 20 rows is listed.
		waitForSales("\uffe5660", 20);
		// A tall layout lets every row and the footer be laid out, so the last child is the
		// footer.
		a.salesList.layout(0, 0, 720, 20000);
		View footer = a.salesList.getChildAt(a.salesList.getChildCount() - 1);
		assertEquals(View.VISIBLE, footer.getVisibility());

		footer.performClick();
		waitForSales("\uffe5660", 22);
		a.salesList.layout(0, 0, 720, 20000);
		// Once all 22 rows are in, the footer hides. The total stays ¥660 because it covers the
		// whole range.
		assertEquals(View.GONE, a.salesList.getChildAt(a.salesList.getChildCount() - 1).getVisibility());
		assertEquals(View.GONE, a.noSalesView.getVisibility());
	}

	@Test
	public void aPickerOpenWhenThePhoneTurnsStillSetsItsDate() {
		// the start, then the end: each picker is back after the turn, on the screen made anew
		LocalDate[] days = { LocalDate.now().minusDays(40), LocalDate.now().plusDays(1) };
		for (int i = 0; i < 2; i++) {
			(i == 0 ? a.startTimeView : a.endTimeView).performClick();
			Screens.idle();
			// a is replaced, so the assert below reads the field of the recreated screen.
			a = controller.recreate().get();
			Screens.idle();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(days[i].getYear(), days[i].getMonthValue() - 1, days[i].getDayOfMonth());
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Screens.idle();
			assertEquals(days[i].toString(), (i == 0 ? a.startTimeView : a.endTimeView).getText().toString());
		}
	}

	@Test
	public void aStartAfterTheEndOrAnEndBeforeTheStartIsRefused() {
		LocalDate today = LocalDate.now();
		String start = a.startTimeView.getText().toString();
		// Tomorrow lies after the default end, which is today, so the pick is refused and the
		// start text stays.
		pick(a.startTimeView, today.plusDays(1));
		assertEquals("开始时间大于结束时间了！！", ShadowToast.getTextOfLatestToast());
		assertEquals(start, a.startTimeView.getText().toString());

		// One day before the start is refused the same way, and the end stays today.
		pick(a.endTimeView, LocalDate.parse(start).minusDays(1));
		assertEquals("结束时间小于开始时间了！！", ShadowToast.getTextOfLatestToast());
		assertEquals(today.toString(), a.endTimeView.getText().toString());
		// the range that a later page is loaded for is the one shown
		assertEquals(start, a.startTime);
		assertEquals(today.toString(), a.endTime);
		// Neither refused pick may leave the error view shown.
		assertTrue(a.netErrorLayout.getVisibility() != View.VISIBLE);
	}
}
