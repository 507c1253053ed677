/*
 * Builds the app's local storage paths. The cache root is chosen between external and internal
 * cache storage, and the work-data, red-dot and logo paths sit under it. It also gives the public
 * DCIM/Camera folder. Subdirectory paths are only joined as strings; only the cache root is
 * created on disk here, so callers must create subfolders before writing.
 */
package com.zennefen.daily.base;

import android.os.Environment;

import java.io.File;

/**
 * 本地缓存目录
 */
public class FileCache {

	/** 工作数据缓存目录，注销时删除 */
	private static final String WORK_DATA_DIR = "work_data";
	/** 消息小红点记录目录，注销时删除 */
	private static final String RED_DOT_DIR = "red_dot";
	/** 默认分享图标目录 */
	private static final String LOGO_DIR = "logo";

	/**
	 * 缓存根目录：有外部存储时用外部缓存目录，否则用内部缓存目录
	 */
	public static String getCacheDirectory() {
		App app = App.getInstance();
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = app.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage reports mounted, so the internal
		// cache is the fallback in both cases.
		if (dir == null) {
			dir = app.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String getWorkDataDirectory() {
		return getCacheDirectory() + File.separator + WORK_DATA_DIR;
	}

	public static String getRedDotDirectory() {
		return getCacheDirectory() + File.separator + RED_DOT_DIR;
	}

	/**
	 * 保存图片到相册的目录
	 */
	public static String getSystemCameraDirectory() {
		// This path lies outside the app's cache root and is not created here.
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		return dcim.getAbsolutePath() + File.separator + "Camera";
	}

	/**
	 * 存放 zennefen_logo.png 的目录
	 */
	public static String getDefaultLogoPath() {
		return getCacheDirectory() + File.separator + LOGO_DIR;
	}
}
