/*
 * Small helpers: a mobile-number check, null-safe text setting, and appending text to a log file
 * in the cache directory, which empties logStringCache once a write succeeds.
 */
package com.zennefen.daily.utils;

import android.content.Context;
import android.widget.TextView;

import com.zennefen.daily.base.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

public class Utils {

	/** 待写入日志文件的文字 */
	public static String logStringCache = "";

	private static final String LOG_FILE = "log.txt";

	/**
	 * Same rule as the phone pattern in StringUtils, but input is not trimmed here, so "
	 * 13812345678" fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否是手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 设置文字，null 显示为空
	 */
	public static void setViewText(TextView view, String text) {
		view.setText(text == null ? "" : text);
	}

	/**
	 * 把日志文字追加到缓存目录的日志文件
	 */
	public static void setLogText(Context context, String text) {
		if (CheckUtils.isEmptyStr(text)) {
			return;
		}
		FileOutputStream out = null;
		try {
			// true opens the file in append mode and creates it if missing.
			out = new FileOutputStream(new File(FileCache.getCacheDirectory(), LOG_FILE), true);
			out.write(text.getBytes("UTF-8"));
			// Reached only when the write succeeded; on an exception the cache keeps its content.
			logStringCache = "";
		} catch (Exception e) {
			MLog.printStackTrace(e);
		} finally {
			StreamUtils.close(out);
		}
	}
}
