/*
 * Formats call timestamps and durations for the history lists. The date formatters render both the
 * call time and now as strings, parse each back into DateParts, and pick a form by comparing year,
 * month and day: time alone for today, a fixed label for one or two days back, otherwise a date.
 * Day differences are only compared when year and month match.
 */
package com.renlenex.onebyone.ui.voip;

import com.renlenex.onebyone.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeFormatter {

	/**
	 * Example: now on day 15, a call on day 14 of the same month gives the one-day label, and a
	 * call on day 10 gives yy-MM-dd.
	 */
	public static String formatCallDate(long callDate) {
		String text = "";
		String now = DateUtils.formatMillis(System.currentTimeMillis(),
				"yyyy-MM-dd HH:mm:ss");

		// parse date parts
		String date = DateUtils.formatMillis(callDate, "yyyy-MM-dd HH:mm:ss");
		DateParts cd = parseDateParts(date);
		DateParts nowDates = parseDateParts(now);

		// A call dated later than now gives a negative day difference and falls through to
		// yy-MM-dd.
		if (cd.year == nowDates.year) {
			if (cd.month == nowDates.month) {
				if (cd.day == nowDates.day) {
					text = DateUtils.formatMillis(callDate, "HH:mm");
				} else if ((nowDates.day - cd.day) == 1) {
					text = "昨天";
				} else if ((nowDates.day - cd.day) == 2) {
					text = "前天";
				} else {
					text = DateUtils.formatMillis(callDate, "yy-MM-dd");
				}
			} else {
				text = DateUtils.formatMillis(callDate, "yy-MM-dd");
			}
		} else {
			text = DateUtils.formatMillis(callDate, "yy-MM-dd");
		}

		return text;
	}
	
	/**
	 * Each getter reparses the full string with yyyy-MM-dd; DateFormat.parse stops after the date
	 * and ignores the trailing time.
	 */
	public static DateParts parseDateParts(String date) {
		DateParts parts = new DateParts();
		parts.year = getYear(date, "yyyy-MM-dd");
		parts.month = getMonth(date, "yyyy-MM-dd");
		parts.day = getDay(date, "yyyy-MM-dd");

		return parts;
	}

	public static int getYear(String date, String format) {
		Calendar c = Calendar.getInstance();
		DateFormat f = new SimpleDateFormat(format, Locale.CHINA);

		try {
			// On a parse failure the stack trace is printed and the Calendar keeps the current
			// time, so the current year comes back.
			c.setTime(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c.get(Calendar.YEAR);
	}

	public static int getMonth(String date, String format) {
		Calendar c = Calendar.getInstance();
		DateFormat f = new SimpleDateFormat(format, Locale.CHINA);

		try {
			c.setTime(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Calendar.MONTH is zero-based, January being 0; the formatters only compare months, so
		// the offset does not matter there.
		return c.get(Calendar.MONTH);
	}

	public static int getDay(String date, String format) {
		Calendar c = Calendar.getInstance();
		DateFormat f = new SimpleDateFormat(format, Locale.CHINA);

		try {
			c.setTime(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * time is in seconds. Hours and minutes appear only when positive, and seconds are dropped
	 * whenever hours appear: 3725 gives hours 1, mins 2, sec 5, output 1小时2分; 65 gives 1分5秒; 0
	 * gives an empty string.
	 */
	public static String formatDuration(int time) {
		StringBuffer s = new StringBuffer();
		int hours = time / 3600;
		int mins = (time % 3600) / 60;
		int sec = time - hours * 3600 - mins * 60;
		
		s.append(hours > 0 ? hours + "小时" : "");
		s.append(mins > 0 ? mins + "分" : "");
		s.append(hours > 0 ? "" : sec > 0 ? sec + "秒" : "");
		
		return s.toString();
	}
	
	/**
	 * Same branches as formatCallDate, but the one- and two-day labels carry HH:mm and other days
	 * of this month use yy-MM-dd HH:mm; other months and years show the date alone.
	 */
	public static String formatCallDateTime(long callDate) {
		String text = "";
		String now = DateUtils.formatMillis(System.currentTimeMillis(),
				"yyyy-MM-dd HH:mm:ss");

		// parse date parts
		String date = DateUtils.formatMillis(callDate, "yyyy-MM-dd HH:mm:ss");
		DateParts cd = parseDateParts(date);
		DateParts nowDates = parseDateParts(now);

		if (cd.year == nowDates.year) {
			if (cd.month == nowDates.month) {
				if (cd.day == nowDates.day) {
					text = DateUtils.formatMillis(callDate, "HH:mm");
				} else if ((nowDates.day - cd.day) == 1) {
					text = "昨天" + DateUtils.formatMillis(callDate, "HH:mm");
				} else if ((nowDates.day - cd.day) == 2) {
					text = "前天" + DateUtils.formatMillis(callDate, "HH:mm");
				} else {
					text = DateUtils.formatMillis(callDate, "yy-MM-dd HH:mm");
				}
			} else {
				text = DateUtils.formatMillis(callDate, "yy-MM-dd");
			}
		} else {
			text = DateUtils.formatMillis(callDate, "yy-MM-dd");
		}

		return text;
	}
}
