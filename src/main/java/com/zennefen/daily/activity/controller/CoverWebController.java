/*
 * Fetches the latest cover advert from the web and saves the whole response to a file without
 * displaying anything. getData sends the fixed key and the preference stored under it (default
 * "0") as "time". ConnectResultListener hands the result to saveData, and failures are ignored.
 */
package com.zennefen.daily.activity.controller;

import android.app.Activity;

import com.zennefen.daily.action.file.SaveCoverByFile;
import com.zennefen.daily.action.web.GetCoverPageByWeb;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe:启动页面Controller
 */
public class CoverWebController {

	private Activity context;
	private String key;
	private String pDir;
	private Cover cover;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            传入页面
	 */
	public CoverWebController(Activity context) {
		this.key = "cover_key";
		this.pDir = "cover_dir";
		this.context = context;
	}

	/**
	 * 获取封面数据
	 */
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", this.key);
		params.put("time", PreferenceUtils.getStringPreference(this.key, "0", this.context));
		ConnectResultListener resultListener = new ConnectResultListener();
		ActionController.postWeb(this.context, GetCoverPageByWeb.class, params, resultListener);
	}

	/**
	 * 保存数据
	 * 
	 * @param result
	 */
	private void saveData(Map<String, Object> result) {
		// The response map is reused as the save parameters, with the fixed key "cover_key" and
		// directory "cover_dir" added to it.
		result.put("key", this.key);
		result.put("path_dir", this.pDir);
		ActionController.postFile(this.context, SaveCoverByFile.class, result, null);
	}

	/**
	 * 封面结果监听
	 */
	class ConnectResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			cover = (Cover) result.get("detail_by_web");
			saveData(result);
		}

		@Override
		public void onFail(int statusCode) {
		}

	}
}
