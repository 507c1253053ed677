/*
 * Fetches the forum entries under the tag chosen in SelectForumActivity, caches the response to a
 * file with a timestamp, and shows the list through ForumAdapter. getData sends type and tagId.
 * onFinish extracts news_list_by_web, then calls saveData and showView in that order; onFail shows
 * a toast. The cache is written under the activity's key and path_dir, the same pair
 * ForumFileController reads.
 */
package com.zennefen.daily.activity.controller;

import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SavePaperHistoryByFile;
import com.zennefen.daily.action.web.GetForumByWeb;
import com.zennefen.daily.activity.adapter.ForumAdapter;
import com.zennefen.daily.activity.ui.SelectForumActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 我的省市|直辖市
 *
 */
public class ForumWebController {
	private ForumAdapter adapter;
	private ArrayList<AskGovernment> newsList;
	private SelectForumActivity context;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public ForumWebController(SelectForumActivity context) {
		this.context = context;
		this.adapter = context.getAdapter();
	}
	
	public void getData() {
		// type is sent as the string "true" or "false" from the temp object's local-government
		// flag, and tagId is the activity's fid.
		boolean isGov = context.getTemp().getIsLocalGov();
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", isGov ? "true" : "false");
		params.put("tagId", context.getFid());
		
		ConnectListResultListener resultListener = new ConnectListResultListener();
		ActionController.postWeb(context, GetForumByWeb.class, params, resultListener);
	}
	
	/**
	 * Adds key and path_dir to the response map and hands the whole map to the save action with no
	 * listener. The save, and the timestamp stored under the key, happen even when the list is
	 * empty.
	 */
	private void saveData(Map<String, Object> result) {
		result.put("key", context.getKey());
		result.put("path_dir", context.getpDir());
		ActionController.postFile(context, SavePaperHistoryByFile.class, result, null);
		//保存时间
		PreferenceUtils.saveLongPreference(context.getKey(), System.currentTimeMillis(), context);
	}
	
	private void showView() {
		// A null or empty list leaves the adapter untouched, although saveData has already run.
		if (!CheckUtils.isEmptyList(newsList)) {
			adapter.setData(newsList);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Callback
	 */
	class ConnectListResultListener implements IResultListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<AskGovernment>) result.get("news_list_by_web");
			saveData(result);
			showView();
		}
		
		@Override
		public void onFail(int statusCode) {
			// Status 2000 maps to the web-error string; every other status maps to the no-data
			// string.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
