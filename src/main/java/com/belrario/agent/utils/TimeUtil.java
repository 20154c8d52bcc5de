/*
 * Turns epoch-millisecond timestamps into Chinese display text in the device time zone. It
 * produces a plain date, a relative age, or a chat-style time measured against today's local
 * midnight. Each formatting call builds its own SimpleDateFormat, so no formatter instance is
 * shared between threads.
 */
package com.belrario.agent.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description 时间格式工具类
 */
public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * @description 日期 yyyy-MM-dd
	 */
	public static String getTimeData(long time) {
		return format("yyyy-MM-dd", time);
	}

	/**
	 * @description 多久以前: 刚刚 / N分钟前 / N小时前 / yyyy-MM-dd
	 */
	public static String getDescriptionTimeFromTimestamp(long time) {
		long diff = System.currentTimeMillis() - time;
		// A time in the future gives a negative diff and so also reads as just now.
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Integer division floors: 150,000 ms shows 2 minutes, and in the hour branch 89
			// minutes shows 1 hour.
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		// From a full 24 hours back, the text switches to an absolute date.
		return getTimeData(time);
	}

	/**
	 * @description 聊天时间: 今天 HH:mm, 昨天 HH:mm, 其他 MM-dd HH:mm
	 */
	public static String getChatTime(long time) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long todayStart = today.getTimeInMillis();
		// Calendar.add crosses month and year boundaries, so yesterday's midnight is correct on
		// the first day of a month.
		today.add(Calendar.DAY_OF_MONTH, -1);
		long yesterdayStart = today.getTimeInMillis();
		// The checks run from the newest boundary down, so a future time also falls into the today
		// branch.
		if (time >= todayStart) {
			return format("HH:mm", time);
		} else if (time >= yesterdayStart) {
			return "昨天 " + format("HH:mm", time);
		}
		return format("MM-dd HH:mm", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
