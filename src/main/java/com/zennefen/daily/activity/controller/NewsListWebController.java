/*
 * Loads one page of a news list from the network for a list fragment and shows it. getData copies
 * the fragment's list view, adapter, page number and key into fields, builds request parameters
 * including the last stored timestamp for that key, and posts the GetNewsListByWeb action with a
 * listener. The listener drives the pull-to-refresh spinner, saves successful results to file when
 * the fragment has a directory, and fills the adapter. It sets the fragment's refresh flag again
 * on both success and failure.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveNewsListByFile;
import com.zennefen.daily.action.web.GetNewsListByWeb;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.CommonUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 显示新闻列表 网络
public class NewsListWebController extends BaseListController {
	/**
	 * These fields are refilled from the fragment on every getData call, so the listener always
	 * acts on the views of the latest request.
	 */
	private PullToRefreshListView pullToRefreshListView;
	private MergeAdapter adapter;
	private ArrayList<NewsGroup> newsList;
	private FragmentActivity context;
	private App app;

	public NewsListWebController(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	// 加载新闻
	@Override
	public void getData() {
		pullToRefreshListView = fragment.getListView();
		adapter = fragment.getAdapter();
		context = fragment.getActivity();
		app = App.getInstance();
		pageNo = fragment.getPageNo();
		
		key = fragment.getKey();
		
		// The timestamp is stored in preferences under the list key; "0" is sent when none has
		// been stored yet.
		String timestamp = PreferenceUtils.getStringPreference(key,
				"0", context);
		String tagId = fragment.getTagId();
		String itemId = fragment.getItemId();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", fragment.getType());
		params.put("tagId", tagId);
		params.put("time", timestamp);
		params.put("key", key);
		params.put("menu_type", fragment.getMenuType());
		params.put("news_id", itemId);

		ConnectNewsListResultListener resultListener = new ConnectNewsListResultListener();

		ActionController.postWeb(context, GetNewsListByWeb.class, params,
				resultListener);
	}

	// 连接获取新闻后的回调
	class ConnectNewsListResultListener implements IResultListener {

		@Override
		public void onStart() {
			// With no network only a message is shown, and the spinner is not started.
			if (!CommonUtils.isNetworkConnected()) {
				IntentUtils.displayMsg(R.string.no_net_tip, context);
			} else {
				// The refresh flag works as a one-shot gate: it is cleared here and set again in
				// onFinish or onFail, so a second start while a request is pending does not call
				// setRefreshing again.
				if (fragment.isRefreshFlag()) {
					fragment.setRefreshFlag(false);
					pullToRefreshListView.setRefreshing();
				}
			}
		}

		@Override
		public void onFinish(Map<String, Object> map) {
			pullToRefreshListView.onRefreshComplete();
			// The web action returns its list under "news_list_by_web"; the reference is kept in
			// newsList for showView.
			newsList = (ArrayList<NewsGroup>) map.get("news_list_by_web");
			// Results are written to file only when the fragment supplies a non-empty directory;
			// otherwise they are only shown.
			if (CheckUtils.isNoEmptyStr(fragment.getpDir())) {
				saveData(map);
			}
			showView();
			fragment.setRefreshFlag(true);
		}

		@Override
		public void onFail(int what) {
			// Stopping the spinner is posted 100 ms later on this thread's Looper instead of being
			// called directly.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			};
			handler.postDelayed(runnable, 100);
			// Code 2000 gets the web error text; any other code gets the no-data text.
			if (2000 == what) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text,
						Toast.LENGTH_SHORT).show();
			}
			fragment.setRefreshFlag(true);
			if (context instanceof HomeActivity) {// 如果是新闻分类界面,清除adapter
				// Only code 3000 empties the adapter, and only when the host is HomeActivity.
				if (what == 3000) {
					adapter.clearData();
				}
			}
		}
	}

	/**
	 * Reuses the result map as the save request by adding page number, key and directory, then
	 * records the current time for this key in App.
	 */
	private void saveData(Map<String, Object> map) {
		map.put("page_num", pageNo);
		map.put("key", key);
		map.put("path_dir", fragment.getpDir());

		ActionController.postFile(context, SaveNewsListByFile.class, map, null);

		app.setItemNewsInterval(key, System.currentTimeMillis());
	}

	private void showView() {
		adapter.setData(newsList);

		if (fragment.getActivity() instanceof NewsSecondaryActivity) {
			NewsSecondaryActivity activity = (NewsSecondaryActivity) fragment
					.getActivity();
			// The first group's topic title becomes the activity title when it is non-empty.
			String topicName = newsList.get(0).getTopicTitle();
			if (CheckUtils.isNoEmptyStr(topicName)) {
				activity.setTitle(topicName);
			}
		}
	}
}
