/*
 * Static helpers that read device facts through the App singleton: network state, screen and
 * usable display size, app version, a stored random device id and the first local IPv4 address.
 * initDisplayHeight stores the usable height in static state. Once that is set, getPaperMetrics
 * uses it; before that, it falls back to the full screen height.
 */
package com.zennefen.daily.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.baidu.location.LocationClient;
import com.zennefen.daily.base.App;
import com.zennefen.daily.constants.ActionConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备参数：网络、屏幕、版本、设备标识
 */
public class DeviceParameter {

	private static final String KEY_UDID = "udid";

	/** 可用的显示高度（去掉状态栏） */
	private static int displayHeight;

	public static boolean isNetworkConnected() {
		return CommonUtils.isNetworkConnected();
	}

	public static boolean checkNetwork(Context context) {
		return CommonUtils.isNetworkConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
		// 1.5 gives 4.5 + 0.5, so 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设备标识：首次使用时生成并保存
	 */
	public static String getDeviceId() {
		App app = App.getInstance();
		String udid = PreferenceUtils.getStringPreference(KEY_UDID, "", app);
		// An id is generated only when nothing is stored; the UUID without hyphens is a
		// 32-character hex string, and every later call reuses it.
		if (CheckUtils.isEmptyStr(udid)) {
			udid = UUID.randomUUID().toString().replace("-", "");
			PreferenceUtils.saveStringPreference(KEY_UDID, udid, app);
		}
		return udid;
	}

	public static int getCurrentVersionCode() {
		PackageInfo info = getPackageInfo();
		// Both version getters return 0 or an empty name when the package lookup fails.
		return info == null ? 0 : info.versionCode;
	}

	public static String getCurrentVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public static int getIntScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * 报纸版面的宽高：宽度为屏幕宽减去两边留白，高度按比例，超出可用高度时按高度缩小
	 * 
	 * @param ratio 高宽比
	 * @return [宽, 高]
	 */
	public static int[] getPaperMetrics(Context context, float ratio) {
		int padding = dip2px(context, ActionConstants.PAPER_PADDING);
		// Example: a 1080px-wide screen with 20px padding gives width 1040. Ratio 2 then gives
		// height 2080; with a usable height of 1800 the cap is 1760, so the height becomes 1760
		// and the width 880, keeping the ratio.
		int width = getIntScreenWidth() - padding * 2;
		int height = (int) (width * ratio);
		// displayHeight stays 0 until initDisplayHeight runs, so the full screen height is used
		// until then.
		int maxHeight = (displayHeight > 0 ? displayHeight : getScreenHeight()) - padding * 2;
		if (height > maxHeight) {
			height = maxHeight;
			width = (int) (height / ratio);
		}
		return new int[] { width, height };
	}

	/**
	 * 记录可用的显示高度
	 */
	public static void initDisplayHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int statusBarHeight = 0;
		// The status bar height is looked up by its framework resource name; if that name is not
		// found, nothing is subtracted.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
		}
		displayHeight = metrics.heightPixels - statusBarHeight;
	}

	/**
	 * 本机 IPv4 地址，没有时返回 null
	 */
	public static String getLocalHostIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback IPv4 address in enumeration order and skips
					// IPv6 addresses; any exception is logged and ends in null.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 停止定位
	 */
	public static void destoryLocation(LocationClient location) {
		if (location != null && location.isStarted()) {
			location.stop();
		}
	}

	private static DisplayMetrics getDisplayMetrics() {
		return App.getInstance().getResources().getDisplayMetrics();
	}

	private static PackageInfo getPackageInfo() {
		App app = App.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return null;
		}
	}
}
