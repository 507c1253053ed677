/*
 * Reports whether the application context sees an active, connected network.
 */
package com.zennefen.daily.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennefen.daily.base.App;

public class CommonUtils {

	/**
	 * 当前是否有可用网络
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
