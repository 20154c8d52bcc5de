// Stand-in for the chat SDK's date formatting, with its own rule.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/** "HH:mm" for today, "昨天 HH:mm" for yesterday, else "yyyy年MM月dd日 HH:mm". */
	public static String getTimestampString(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String pattern;
		if (sameDay(day, today)) {
			pattern = "HH:mm";
		} else if (sameDay(day, yesterday)) {
			pattern = "昨天 HH:mm";
		} else {
			pattern = "yyyy年MM月dd日 HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
