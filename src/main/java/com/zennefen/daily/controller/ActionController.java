/*
 * Runs an action chosen by its class and keeps one cached instance per class in each of three
 * static maps: one for database work, one for web work and one for file work. Each post method
 * looks up the class name. On first use it builds the action through its no-argument constructor
 * and stores it. It then runs the action with the caller's context, parameters and listener, and
 * returns the instance.
 */
package com.zennefen.daily.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ActionController {
	/**
	 * Keyed by fully qualified class name; once stored, an entry is reused by every later postDB
	 * call for that class.
	 */
	private static Map<String, BaseAction> actionDBMap = new HashMap<String, BaseAction>();
	private static Map<String, BaseAction> actionNetMap = new HashMap<String, BaseAction>();
	private static Map<String, BaseAction> actionFileMap = new HashMap<String, BaseAction>();

	public static BaseAction postDB(Context context, Class<? extends BaseAction> mClass,
			Map<String, Object> params, IResultListener listener) {
		String tag = mClass.getName();
		// Posting the same class through postWeb or postFile gives a separate instance, because
		// each method reads only its own map.
		BaseAction action = actionDBMap.get(tag);
		if (action == null) {
			try {
				action = mClass.newInstance();
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
			actionDBMap.put(tag, action);
		}

		action.execute(context, params, listener);
		return action;
	}

	public static BaseAction postWeb(Context context, Class<? extends BaseAction> mClass,
			Map<String, Object> params, IResultListener listener) {
		String tag = mClass.getName();
		BaseAction action = actionNetMap.get(tag);
		if (action == null) {
			try {
				action = mClass.newInstance();
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
			actionNetMap.put(tag, action);
		}

		action.execute(context, params, listener);
		return action;
	}

	public static BaseAction postFile(Context context, Class<? extends BaseAction> mClass,
			Map<String, Object> params, IResultListener listener) {
		String tag = mClass.getName();
		BaseAction action = actionFileMap.get(tag);
		if (action == null) {
			try {
				action = mClass.newInstance();
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
			actionFileMap.put(tag, action);
		}

		action.execute(context, params, listener);
		return action;
	}
}
