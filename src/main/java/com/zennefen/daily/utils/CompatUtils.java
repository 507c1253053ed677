/*
 * Starts an AsyncTask on the shared thread pool from Honeycomb on, so tasks run in parallel
 * instead of one by one.
 */
package com.zennefen.daily.utils;

import android.os.AsyncTask;
import android.os.Build;

public class CompatUtils {

	/**
	 * 并行执行异步任务（3.0 起 execute 默认串行）
	 */
	@SafeVarargs
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
