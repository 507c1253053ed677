/*
 * Null-or-empty checks for strings and lists, plus an elapsed-time test that maps a named interval
 * from ActionConstants to a length compared in milliseconds.
 */
package com.zennefen.daily.utils;

import com.zennefen.daily.constants.ActionConstants;

import java.util.List;

/**
 * 常用判空与超时判断
 */
public class CheckUtils {

	public static boolean isEmptyStr(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNoEmptyStr(String str) {
		return !isEmptyStr(str);
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean isNoEmptyList(List<?> list) {
		return !isEmptyList(list);
	}

	/**
	 * 距离上次时间是否已超过指定间隔
	 * 
	 * @param lastTime 上次时间(毫秒)
	 * @param interval 间隔名称，如 "half_hour"
	 */
	public static boolean isTimeOut(long lastTime, String interval) {
		// True only when strictly more than the interval has passed; with the unknown-name value
		// 0, any positive elapsed time counts as timed out.
		return System.currentTimeMillis() - lastTime > getInterval(interval);
	}

	private static long getInterval(String interval) {
		// Names are compared with equals on the constants, so matching is exact and
		// case-sensitive.
		if (ActionConstants.FIVE_MINUTE.equals(interval)) {
			return ActionConstants.INTERVAL_FIVE_MINUTE;
		} else if (ActionConstants.TEN_MINUTE.equals(interval)) {
			return ActionConstants.INTERVAL_TEN_MINUTE;
		} else if (ActionConstants.HALF_HOUR.equals(interval)) {
			return ActionConstants.INTERVAL_HALF_HOUR;
		} else if (ActionConstants.ONE_HOUR.equals(interval)) {
			return ActionConstants.INTERVAL_ONE_HOUR;
		} else if (ActionConstants.TWO_HOUR.equals(interval)) {
			return ActionConstants.INTERVAL_TWO_HOUR;
		} else if (ActionConstants.SIX_HOUR.equals(interval)) {
			return ActionConstants.INTERVAL_SIX_HOUR;
		} else if (ActionConstants.TWELVE_HOUR.equals(interval)) {
			return ActionConstants.INTERVAL_TWELVE_HOUR;
		} else if (ActionConstants.FIVE_DAY.equals(interval)) {
			return ActionConstants.INTERVAL_FIVE_DAY;
		}
		// 未知的间隔名称视为立即过期
		return 0;
	}
}
