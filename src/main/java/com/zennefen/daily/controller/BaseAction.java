/*
 * Base for controller actions: execute forwards straight to executePrivate, which subclasses
 * implement, while onExecute is a second abstract hook that execute does not call.
 */
package com.zennefen.daily.controller;

import android.content.Context;

import java.util.Map;

public abstract class BaseAction {
	public void execute(Context context, Map<String, Object> params,
			IResultListener listener) {
		executePrivate(context, params, listener);
	}

	public abstract void executePrivate(Context context,
			Map<String, Object> params, IResultListener listener);
	
	public abstract void onExecute(Context context,
			Map<String, Object> params, IResultListener listener);
}
