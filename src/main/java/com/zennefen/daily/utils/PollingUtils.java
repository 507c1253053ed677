/*
 * Runs a service on a timer with one-shot AlarmManager alarms: start sets a single alarm that
 * fires after a delay, and stop cancels it and stops the service. Both build the PendingIntent
 * from the same class and action, so stop cancels the alarm that start set.
 */
package com.zennefen.daily.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 用闹钟定时启动轮询服务
 */
public class PollingUtils {

	/**
	 * seconds 秒后启动一次服务；服务每次运行时再调用本方法安排下一次
	 */
	public static void startPollingService3(Context context, int seconds, Class<?> cls,
			String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getPendingIntent(context, cls, action);
		// seconds * 1000L is computed as a long to avoid int overflow; e.g. 15 fires 15000 ms
		// later. ELAPSED_REALTIME counts from boot and does not wake a sleeping device.
		long triggerAtTime = SystemClock.elapsedRealtime() + seconds * 1000L;
		manager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pendingIntent);
	}

	/**
	 * 取消尚未触发的轮询并停止服务
	 */
	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(getPendingIntent(context, cls, action));
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		context.stopService(intent);
	}

	private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// With request code 0 and FLAG_UPDATE_CURRENT, the same class and action give the same
		// PendingIntent, so a new start replaces a pending alarm instead of adding a second one.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
