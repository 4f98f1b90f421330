/*
 * Converts between date strings, epoch milliseconds and `Date` objects using `SimpleDateFormat`
 * patterns supplied by the caller, always with `Locale.CHINA`. Failures are signalled by sentinel
 * returns that differ from method to method: -1, 0 or null. The `compareDates` method builds on
 * `parseDateMillis`, and `formatDuration` renders a count of seconds as a clock time.
 */
package com.renlenex.onebyone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */

public class DateUtils {

	/**
	 * Returns -1 for an empty or null date or pattern, and for text the pattern can't parse.
	 */
	public static long parseToMillis(String strDate, String strFormat) {
		if (strDate == null || "".equals(strDate) || strFormat == null
				|| "".equals(strFormat))
			return -1;
		SimpleDateFormat format = new SimpleDateFormat(strFormat, Locale.CHINA);
		try {
			Date date = format.parse(strDate);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static String formatMillis(long millis, String strFormat) {
		// Returns null for any millis below 1, so the epoch instant itself is never formatted.
		if (millis < 1 || strFormat == null || "".equals(strFormat))
			return null;
		Date date = new Date(millis);
		SimpleDateFormat format = new SimpleDateFormat(strFormat, Locale.CHINA);
		return format.format(date);
	}
	
	/**
	 * Returns null when parsing fails. A null date or pattern is not checked here, unlike the
	 * other parsers.
	 */
	public static Date parseDate(String strDate, String strFormat) {
		SimpleDateFormat format = new SimpleDateFormat(strFormat, Locale.CHINA);
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
		}
		return date;
	}
	
	/**
	 * The month is zero-based, following `Calendar` conventions, so 0 means January. Fields not
	 * set here, such as the time of day, keep the values from the current time.
	 */
	public static String formatDate(int year, int month, int day, String strFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		SimpleDateFormat format = new SimpleDateFormat(strFormat, Locale.CHINA);
		return format.format(calendar.getTime());
	}

	/**
	 * 时间毫秒数
	 * @param strDate 格式化字符窜
	 * @param strFormat 格式字符窜
	 * @return 毫秒数，解析失败为0
	 */
    public static long parseDateMillis(String strDate, String strFormat) {		
		
		if (strDate == null || "".equals(strDate) || strFormat == null
				|| "".equals(strFormat))
			return 0;
		
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.CHINA);
		
		Date date = null ;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0 ;
		}

		return date.getTime();
	}
	
	/**
	 * 比较两个时间的大小
	 * @param strFormat 时间格式
	 * @return -1 date1 < date2
	 *  0 date1==date2
	 *  1 date1>date2
	 */
	public static int compareDates(String date1, String date2, String strFormat){
		
		// Both strings go through `parseDateMillis`, so unparseable input counts as 0. Two
		// unparseable dates therefore compare as equal.
		long d1 = parseDateMillis(date1, strFormat) ;
		long d2 = parseDateMillis(date2, strFormat) ;
		if(d1>d2){
			return 1 ;//date1>date2
		}else if(d1==d2){
			return 0 ;
		}else {
			return -1 ;//date1<date2
		}
	}
	
	/**
	 * 格式化时间长度，以秒为单位，格式为HH:mm:ss
	 */
	public static String formatDuration(int totalSeconds) {
		int hours = totalSeconds / 3600;
		int minutes = (totalSeconds % 3600) / 60;
		// Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, which formats as
		// "01:02:05".
		int seconds = totalSeconds - hours * 3600 - minutes * 60;

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		// Only the time-of-day fields matter to the "HH:mm:ss" pattern, so totals of 24 hours or
		// more wrap around.
		calendar.set(0, 0, 0, hours, minutes, seconds);

		return sdf.format(new Date(calendar.getTimeInMillis()));
	}
}
