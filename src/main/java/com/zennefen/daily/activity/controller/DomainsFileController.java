/*
 * Fills the category list from a cached file. getData posts a file read using the activity's key
 * and directory, ConnectListResultListener stores the "news_list_by_file" list, and showView hands
 * it to the adapter.
 */
package com.zennefen.daily.activity.controller;

import com.zennefen.daily.action.file.GetDomainsByFile;
import com.zennefen.daily.activity.adapter.SortListAdapter;
import com.zennefen.daily.activity.ui.SortActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskDomains;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe:分类列表
 */
public class DomainsFileController {

	private SortActivity context;
	private SortListAdapter adapter;
	private ArrayList<AskDomains> domains;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Activity
	 */
	public DomainsFileController(SortActivity context) {
		this.context = context;
		this.adapter = context.getAdapter();
	}

	/**
	 * 获取列表数据
	 */
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", this.context.getKey());
		params.put("path_dir", this.context.getpDir());
		ConnectListResultListener resultListener = new ConnectListResultListener();
		ActionController.postFile(this.context, GetDomainsByFile.class,
				params, resultListener);
	}

	/**
	 * 文件读取数据监听类
	 */
	class ConnectListResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			domains = (ArrayList<AskDomains>) result.get("news_list_by_file");
			showView();
		}

		/**
		 * Read failures are silent; the list is simply not updated.
		 */
		@Override
		public void onFail(int statusCode) {
		}

	}

	/**
	 * 显示列表
	 */
	private void showView() {
		// An empty or missing list leaves the adapter unchanged, so the screen keeps whatever it
		// showed before.
		if(!CheckUtils.isEmptyList(domains)){
			this.adapter.setData(domains);
			this.adapter.notifyDataSetChanged();
		}
	}
}
