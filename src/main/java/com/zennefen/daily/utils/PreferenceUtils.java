/*
 * Reads and writes single values in one private SharedPreferences file. Each getter and setter
 * looks the file up again through the application context, and each save commits synchronously.
 */
package com.zennefen.daily.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennefen.daily.base.App;

/**
 * SharedPreferences 读写，所有数据存放在同一个文件中
 */
public class PreferenceUtils {

	private static final String PREFERENCE_NAME = "zennefen_daily";

	private static SharedPreferences getPreferences(Context context) {
		// Going through the application context makes the file the same whichever context the
		// caller passes.
		return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static String getStringPreference(String key, String defValue, Context context) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void saveStringPreference(String key, String value, Context context) {
		// commit() writes on the calling thread and returns a success flag, which is ignored here.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolPreference(String key, Context context) {
		// A missing key reads as false.
		return getBoolPreference(key, false, context);
	}

	public static boolean getBoolPreference(String key, boolean defValue, Context context) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void saveBoolPreference(String key, boolean value, Context context) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static long getLongPreference(String key, long defValue, Context context) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void saveLongPreference(String key, long value, Context context) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static int getIntPreference(String key, int defValue, Context context) {
		return getPreferences(context).getInt(key, defValue);
	}

	/**
	 * This takes no Context and uses App.getInstance(), so the App instance must exist before the
	 * call.
	 */
	public static void saveIntPreference(String key, int value) {
		getPreferences(App.getInstance()).edit().putInt(key, value).commit();
	}

	public static void saveFloatPreference(String key, float value, Context context) {
		getPreferences(context).edit().putFloat(key, value).commit();
	}

	/**
	 * Like saveIntPreference, this depends on App.getInstance().
	 */
	public static void removePreference(String key) {
		getPreferences(App.getInstance()).edit().remove(key).commit();
	}
}
