/*
 * Formats times for display. Numeric times are Unix seconds, multiplied by 1000 for Date, and
 * every pattern uses Locale.CHINA in the device's default time zone. Non-numeric or unparsable
 * input is returned as given instead of throwing. getTimeDisplay picks a relative label from a
 * timestamp's age, and formatCommentTime feeds it either numeric seconds or a parsed date string.
 */
package com.zennefen.daily.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。数字形式的时间均为 Unix 秒。
 */
public class TimeUtils {

	/**
	 * These units are in seconds, to match the Unix-second inputs.
	 */
	private static final long MINUTE = 60;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 工作列表时间，如 "2016-03-03 18:13"；不是数字时原样返回
	 */
	public static String getFormatTime(String seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 添加日期，如 "2016-03-03"；不是数字时原样返回
	 */
	public static String getFormatTime2(String seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd");
	}

	/**
	 * 日期格式转换，如 "20160303" 从 "yyyyMMdd" 转为 "yyyy-MM-dd"；无法解析时原样返回
	 */
	public static String getFormatDate(String date, String fromPattern, String toPattern) {
		if (CheckUtils.isEmptyStr(date)) {
			// Empty input, including null, is returned as it came in.
			return date;
		}
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
			// over instead of failing.
			Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
			return date2String(d, toPattern);
		} catch (ParseException e) {
			return date;
		}
	}

	public static String getFormatNumTime(long seconds) {
		return date2String(new Date(seconds * 1000), "yyyy-MM-dd HH:mm");
	}

	/**
	 * 直播开始时间，如 "03-03 18:13"
	 */
	public static String getFormatNumTimeForLive(long seconds) {
		return date2String(new Date(seconds * 1000), "MM-dd HH:mm");
	}

	/**
	 * 评论时间：数字按秒，否则按 "yyyy-MM-dd HH:mm:ss" 解析，显示为相对时间
	 */
	public static String formatCommentTime(String time) {
		if (CheckUtils.isEmptyStr(time)) {
			return "";
		}
		try {
			// Numeric text is tried first, so a plain number never reaches the date parser; no
			// trimming is done here.
			return getTimeDisplay(Long.parseLong(time));
		} catch (NumberFormatException e) {
		}
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
			// getTime() is in milliseconds, and dividing by 1000 gives seconds.
			return getTimeDisplay(d.getTime() / 1000);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 相对时间：刚刚、n分钟前、n小时前、昨天 HH:mm，更早显示日期
	 */
	public static String getTimeDisplay(long seconds) {
		long now = System.currentTimeMillis() / 1000;
		long diff = now - seconds;
		// A time in the future, for example from clock skew, is shown as a full date and time.
		if (diff < 0) {
			return getFormatNumTime(seconds);
		} else if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Worked example: a diff of 59 gives "刚刚", 150 gives "2分钟前", and 18100 gives "5小时前".
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 2 * DAY && date2String(new Date(seconds * 1000), "yyyy-MM-dd")
				.equals(date2String(new Date((now - DAY) * 1000), "yyyy-MM-dd"))) {
			return "昨天 " + date2String(new Date(seconds * 1000), "HH:mm");
		}
		return date2String(new Date(seconds * 1000), "yyyy-MM-dd");
	}

	/**
	 * 列表中的日期，如 "2016-03-03"
	 */
	public static String format(long seconds) {
		return date2String(new Date(seconds * 1000), "yyyy-MM-dd");
	}

	/**
	 * 今天的日期 "yyyy-MM-dd"
	 */
	public static String getCurrentDate() {
		return date2String(new Date(), "yyyy-MM-dd");
	}

	public static String date2String(Date date, String pattern) {
		// A new formatter is built on each call because SimpleDateFormat instances are not
		// thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String formatSeconds(String seconds, String pattern) {
		if (CheckUtils.isEmptyStr(seconds)) {
			return "";
		}
		try {
			// The input is trimmed before parsing; a non-numeric value comes back as given.
			return date2String(new Date(Long.parseLong(seconds.trim()) * 1000), pattern);
		} catch (NumberFormatException e) {
			return seconds;
		}
	}
}
