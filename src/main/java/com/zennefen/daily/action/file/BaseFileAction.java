/*
 * Base for file-backed actions: executePrivate just runs the subclass's onExecute and catches
 * whatever it throws. Unlike the database base, it does no connector setup first.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.BaseAction;
import com.zennefen.daily.controller.IResultListener;

import java.util.Map;

/**
 * 对所有文件操作的封装
 */
public abstract class BaseFileAction extends BaseAction {

	@Override
	public void executePrivate(Context context,
			Map<String, Object> params, IResultListener callback) {
		try {
			onExecute(context, params, callback);
		} catch (Exception e) {
		}

	}

}
