/*
 * Holder for a year, Calendar's zero-based month and a day of month.
 */
package com.renlenex.onebyone.ui.voip;

public class DateParts {
	int year;
	int month;
	int day;
}
