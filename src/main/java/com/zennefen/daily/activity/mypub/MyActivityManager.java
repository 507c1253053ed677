/*
 * Process-wide registry of open activities so that exit can finish them all at once. A single
 * lazily created instance holds weak references added through addActivity; exit finishes each
 * activity that is still alive and not already finishing, then clears the list. Both methods
 * synchronize on the instance.
 */
package com.zennefen.daily.activity.mypub;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出应用时统一关闭
 */
public class MyActivityManager {
	private static MyActivityManager instance;
	/**
	 * Weak references let the garbage collector reclaim activities that were finished elsewhere;
	 * their entries stay here until exit clears the list.
	 */
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	private MyActivityManager() {
	}

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	/**
	 * 添加界面
	 */
	public synchronized void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有记录的界面
	 */
	public synchronized void exit() {
		for (WeakReference<Activity> reference : activityList) {
			Activity activity = reference.get();
			// A cleared reference returns null and is skipped, and finish is not called twice on
			// an activity that is already finishing.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
