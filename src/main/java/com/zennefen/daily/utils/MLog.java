/*
 * Debug-only logging. Each method checks BuildConfig.DEBUG first, so release builds write nothing,
 * and every Log call uses the one tag. urlPost2Get turns form parameters into a GET URL and prints
 * it through s.
 */
package com.zennefen.daily.utils;

import android.util.Log;

import com.zennefen.daily.BuildConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 调试日志，仅在 DEBUG 时输出
 */
public class MLog {

	private static final String TAG = "zennefen";

	public static void s(String msg) {
		if (BuildConfig.DEBUG) {
			System.out.println(msg);
		}
	}

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf makes a null msg print as "null".
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void printStackTrace(Throwable e) {
		if (BuildConfig.DEBUG && e != null) {
			e.printStackTrace();
		}
	}

	/**
	 * 逐项输出列表内容
	 */
	public static void list(String tag, List<?> list) {
		// In release builds the loop itself is skipped, not only the output.
		if (!BuildConfig.DEBUG) {
			return;
		}
		if (list == null) {
			Log.d(TAG, tag + " null");
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Log.d(TAG, tag + "[" + i + "] " + list.get(i));
		}
	}

	/**
	 * 把表单参数拼成 GET 地址：url?k1=v1&k2=v2，值按 UTF-8 编码
	 */
	public static String urlPost2Get(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			// '&' is used when url already has a query, e.g. "a?x=1" with {k: v} gives
			// "a?x=1&k=v".
			sb.append(url.indexOf('?') < 0 ? '?' : '&');
			boolean first = true;
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (!first) {
					sb.append('&');
				}
				first = false;
				// A null value is written as "k=". Parameters follow the map's iteration order.
				String value = param.getValue() == null ? "" : param.getValue();
				try {
					// Only values are encoded; keys are appended as given. UTF-8 is a charset
					// every Java platform must support, so the catch is not reached in practice.
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				sb.append(param.getKey()).append('=').append(value);
			}
		}
		s("urlPost2Get:" + sb);
		return sb.toString();
	}
}
