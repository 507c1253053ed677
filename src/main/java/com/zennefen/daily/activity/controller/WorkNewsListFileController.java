/*
 * Loads a page of news groups from the local file cache and, when any are found, replaces the
 * fragment's adapter contents with them. getData copies the directory, page number and key from
 * the fragment into the inherited fields and posts a GetNewsListByFile action. The inner listener
 * receives the result map and calls showView. On a secondary news screen, the first group's topic
 * title also becomes the activity title.
 */
package com.zennefen.daily.activity.controller;

import android.support.v4.app.FragmentActivity;

import com.zennefen.daily.action.file.GetNewsListByFile;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkNewsListFileController extends BaseListController
{
	private FragmentActivity context;
	private MergeAdapter adapter;
	private ArrayList<NewsGroup> newsList;
	private BaseListFragment fragment;

	public WorkNewsListFileController(BaseListFragment fragment)
	{
		this.fragment = fragment;
	}

	public void getData()
	{
		// Adapter and activity are read again on every call, so each load uses the fragment's
		// current state rather than its state at construction.
		adapter = fragment.getAdapter();
		context = fragment.getActivity();
		pDir = fragment.getpDir();
		pageNo = fragment.getPageNo();
		key = fragment.getKey();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", pDir);
		params.put("page_num", pageNo);
		IResultListener resultListener = new NewsListResultListener();
		ActionController.postFile(context, GetNewsListByFile.class, params,
			resultListener);
	}

	class NewsListResultListener implements IResultListener
	{

		public void onStart()
		{

		}

		@SuppressWarnings("unchecked")
		public void onFinish(Map<String, Object> result)
		{
			newsList =
				(ArrayList<NewsGroup>) result.get("news_list_by_file");
			// An empty or missing cached list leaves the adapter data as it is, and onFail does
			// nothing either.
			if (!CheckUtils.isEmptyList(newsList)) {
				showView();
			}
		}

		public void onFail(int errorCode)
		{

		}

	}

	private void showView()
	{
		// setData replaces the list, unlike the load-more controller's updateMoreData, which
		// appends.
		adapter.setData(newsList);
		if (fragment.getActivity() instanceof NewsSecondaryActivity) {
			NewsSecondaryActivity activity =
				(NewsSecondaryActivity) fragment.getActivity();
			// Index 0 exists here because onFinish only calls showView after the list has proved
			// non-empty.
			String title = newsList.get(0).getTopicTitle();
			if (CheckUtils.isNoEmptyStr(title)) {
				activity.setTitle(title);
			}
		}
	}
}
