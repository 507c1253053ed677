/*
 * Reads a saved list of AskGovernment entries for SelectForumActivity and shows it through the
 * activity's ForumAdapter. getData passes the activity's key and path_dir to the
 * GetPaperHistoryByFile action through ActionController. The callback stores news_list_by_file in
 * newsList and calls showView only when that list is non-empty. No sorting or alphabet index is
 * applied here.
 */
package com.zennefen.daily.activity.controller;

import com.zennefen.daily.action.file.GetPaperHistoryByFile;
import com.zennefen.daily.activity.adapter.ForumAdapter;
import com.zennefen.daily.activity.ui.SelectForumActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 我的省市|直辖市
 *
 */
public class ForumFileController {
	private ForumAdapter adapter;
	private ArrayList<AskGovernment> newsList;
	private SelectForumActivity context;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public ForumFileController(SelectForumActivity context) {
		this.context = context;
		this.adapter = context.getAdapter();
	}
	
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", context.getKey());
		params.put("path_dir", context.getpDir());
		
		ConnectListResultListener resultListener = new ConnectListResultListener();
		ActionController.postWeb(context, GetPaperHistoryByFile.class, params, resultListener);
	}
	
	private void showView() {
		// showView has no emptiness check of its own; onFinish filters out null and empty lists
		// before calling it.
		adapter.setData(newsList);
		adapter.notifyDataSetChanged();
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
			newsList = (ArrayList<AskGovernment>) result.get("news_list_by_file");
			if (!CheckUtils.isEmptyList(newsList)) {
				showView();
			}
		}
		
		/**
		 * Failures are ignored, and the adapter keeps its current data.
		 */
		@Override
		public void onFail(int statusCode) {
			
		}
		
	}
}
