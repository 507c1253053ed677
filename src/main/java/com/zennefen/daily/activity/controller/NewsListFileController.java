/*
 * Loads one page of news groups from a local file through ActionController.postFile and puts it in
 * the fragment's MergeAdapter. Each getData call first reads the adapter, activity, directory,
 * page number and key from the fragment, so it always uses the fragment's current state.
 * NewsListResultListener replaces the adapter data only when the result is not empty. On failure
 * it clears the list only when the activity is a HomeActivity.
 */
package com.zennefen.daily.activity.controller;

import android.support.v4.app.FragmentActivity;

import com.zennefen.daily.action.file.GetNewsListByFile;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻控制器_从文件载入列表
 * 
 */
public class NewsListFileController extends BaseListController {
	private BaseListFragment fragment; // 碎片
	private ArrayList<NewsGroup> newsList; // 新闻组集合
	private MergeAdapter adapter;
	private FragmentActivity context; // 上下文

	public NewsListFileController(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 获取数据初始化列表数据,本地数据
	 */
	public void getData() {
		// pDir, pageNo and key are not declared here; they are assigned on the BaseListController
		// side.
		adapter = fragment.getAdapter(); // 获取适配器
		context = fragment.getActivity(); // 获取碎片的上下文
		pDir = fragment.getpDir(); // 获取目录路径
		pageNo = fragment.getPageNo(); // 页码
		key = fragment.getKey(); // 关键字
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", pDir);
		params.put("page_num", pageNo);
		NewsListResultListener newsListResultListener = new NewsListResultListener();
		ActionController.postFile(context, GetNewsListByFile.class, params,
				newsListResultListener);
	}

	/**
	 * 显示新闻列表
	 */
	private void showView() {
		// Replaces the adapter's data with this page rather than adding to it.
		adapter.setData(newsList); // 设置数据
		// 设置主界面title
		if ((fragment.getActivity() instanceof NewsSecondaryActivity)) {
			NewsSecondaryActivity title = (NewsSecondaryActivity) fragment
					.getActivity();
			String str = newsList.get(0).getTopicTitle();
			if (CheckUtils.isNoEmptyStr(str)) {
				title.setTitle(str);// 设置主界面的title
			}
		}
	}

	/**
	 * 从对应文件读取新闻列表
	 * 
	 */
	class NewsListResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<NewsGroup>) result.get("news_list_by_file");
			// An empty result leaves the adapter as it was.
			if (!CheckUtils.isEmptyList(newsList)) {
				showView();
			}
		}

		@Override
		public void onFail(int statusCode) {
			// 首页读取失败时清空列表
			if (context instanceof HomeActivity) {
				// Clears the list only in HomeActivity; other activities keep their current list.
				adapter.clearData();
			}
		}
	}
}
