/*
 * Orders log files for LogService. The file currently being written always ranks lowest. The
 * others are ranked by the date that getDateString extracts from each name and dateFormat parses.
 */
package com.renlenex.onebyone.travel.service;

import java.io.File;
import java.text.ParseException;
import java.util.Comparator;

class LogFileComparator implements Comparator{
	final LogService service;
	LogFileComparator(LogService service) {
		this.service = service;
	}
	

	@Override
	public int compare(Object object1,Object object2) {
		File file1 = (File) object1;
		File file2 = (File) object2;
		return compareFiles(file1, file2);
	}

	/**
	 * 通过比较文件名中的日期进行排序 1表示比较新 0表示相同 -1表示比较旧
	 */
	public int compareFiles(File file1, File file2)	{
		if (service.currentFileName.equals(file1.getName())) {
			return -1;
		}
		if (service.currentFileName.equals(file2.getName())) {
			return 1;
		}
		String date1 = service.getDateString(file1.getName());
		String date2 = service.getDateString(file2.getName());
		try {
			// Equal dates give 1, since before is false; two names with the same date return 1
			// whichever order they are passed in.
			if (service.dateFormat.parse(date1).before(service.dateFormat.parse(date2)))
				return -1;
			else
				return 1;
		} catch (ParseException e) {
			// An unparsable date in either name makes the pair compare as equal.
			return 0;
		}
	}
}
