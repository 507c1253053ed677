/*
 * Shows short toasts from any thread by running them on the main looper, and opens the system
 * browser or starts the media scanner through intents.
 */
package com.zennefen.daily.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class IntentUtils {

	/**
	 * Bound to the main looper when the class loads, so runnables posted from worker threads run
	 * on the UI thread.
	 */
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	/**
	 * 弹出提示，可在任意线程调用：不在主线程时转到主线程显示
	 */
	public static void displayMsg(final String msg, final Context context) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void displayMsg(final int resId, final Context context) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void runOnMainThread(Runnable runnable) {
		// On the main thread the toast is shown at once; on any other thread it is queued and
		// shows after this call returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			MAIN_HANDLER.post(runnable);
		}
	}

	/**
	 * 用系统浏览器打开地址
	 */
	public static void callSystemBrowser(String url, String title, Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets a non-Activity context, such as the application, start the browser.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MLog.printStackTrace(e);
		}
	}

	/**
	 * 通知媒体库扫描新保存的图片
	 */
	public static void galleryAddPic(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
}
