/*
 * Time texts. Timestamps are Unix seconds (as the server sends them and rtime uses); positions in
 * milliseconds (MediaPlayer); audio durations in seconds (server).
 * - formatTime(long): an update or comment time relative to now: 刚刚 (under a minute, or in the
 *   future), N分钟前, N小时前 (under 24 hours), then by calendar days 昨天, N天前 (under 7 days),
 *   then MM-dd in the current year and yyyy-MM-dd before.
 * - formatTime(int) / formatDuration(int): mm:ss, or h:mm:ss from one hour.
 * - format(long[, pattern]): the time of day HH:mm, or any SimpleDateFormat pattern.
 */
package com.tortemex.fhdt.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

	private static TimeFormatter instance;

	public static synchronized TimeFormatter getInstance() {
		if (instance == null) {
			instance = new TimeFormatter();
		}
		return instance;
	}

	/**
	 * 时间戳（秒）按格式输出
	 */
	public String format(long seconds, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
	}

	/**
	 * 时间戳（秒）的时刻，如节目单的开始时间
	 */
	public String format(long seconds) {
		return format(seconds, "HH:mm");
	}

	/**
	 * 更新时间（秒）距今多久
	 */
	public static String formatTime(long seconds) {
		return formatTime(seconds, System.currentTimeMillis());
	}

	static String formatTime(long seconds, long nowMillis) {
		long diff = nowMillis / 1000 - seconds;
		if (diff < 60) {
			return "刚刚";
		}
		if (diff < 60 * 60) {
			return diff / 60 + "分钟前";
		}
		if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		}
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(nowMillis);
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(seconds * 1000);
		// 按日历天数计算几天前
		long days = Math.round((startOfDay(now) - startOfDay(then)) / (24 * 60 * 60 * 1000.0));
		if (days <= 1) {
			return "昨天";
		}
		if (days < 7) {
			return days + "天前";
		}
		String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
	}

	private static long startOfDay(Calendar c) {
		Calendar day = (Calendar) c.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	/**
	 * 播放位置或时长（毫秒）
	 */
	public static String formatTime(int millis) {
		return formatDuration(millis / 1000);
	}

	/**
	 * 音频时长（秒）
	 */
	public static String formatDuration(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}
}
