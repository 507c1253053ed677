/*
 * Prepares the database connector with the caller's context and then runs the subclass's
 * onExecute. Any exception from either step is caught here and not passed on, so no callback is
 * made from this method.
 */
package com.zennefen.daily.action.db;

import android.content.Context;

import com.zennefen.daily.controller.BaseAction;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.db.DBConnectManager;

import java.util.Map;

/**
 * 对所有数据库操作的封装
 */
public abstract class BaseDBAction extends BaseAction {
	/**
	 * The connector setup comes first so that onExecute can use the database. If setup throws,
	 * onExecute is skipped entirely.
	 */
	@Override
	public void executePrivate(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			DBConnectManager.initDBConnector(context);
			onExecute(context, params, callback);
		} catch (Exception e) {
		}
	}

}
