/*
 * Gates each web action subclass. executePrivate runs the subclass's onExecute only when the
 * device reports a network connection, and otherwise reports failure code 2000 to the listener.
 */
package com.zennefen.daily.action.web;

import android.content.Context;

import com.zennefen.daily.controller.BaseAction;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.utils.DeviceParameter;

import java.util.Map;

public abstract class BaseWebAction extends BaseAction {

	@Override
	public void executePrivate(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		try {
			if (DeviceParameter.isNetworkConnected()) {
				onExecute(context, params, resultListener);
			} else {
				// no network
				resultListener.onFail(2000);
			}
		} catch (Exception e) {
		}
	}

}
