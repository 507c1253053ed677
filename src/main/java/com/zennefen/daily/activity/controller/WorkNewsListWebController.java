/*
 * Fetches the first page of a news list from the web, then caches and shows it. getData reads the
 * stored timestamp preference for the list key and sends it with type, tag, item and menu fields
 * to GetNewsListByWeb. onStart starts the refresh indicator only when the fragment's refresh flag
 * is set, and clears the flag. Both onFinish and onFail set the flag back to true, so the
 * indicator is started programmatically at most once per request cycle. On success the result is
 * saved to the file cache when the fragment has a directory, and the list replaces the adapter
 * contents.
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
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkNewsListWebController extends BaseListController
{
	private PullToRefreshListView pullToRefreshListView;
	private FragmentActivity context;
	private MergeAdapter adapter;
	private ArrayList<NewsGroup> newsList;
	private App app;

	public WorkNewsListWebController(BaseListFragment fragment)
	{
		this.fragment = fragment;
	}

	public void getData()
	{
		pullToRefreshListView = fragment.getListView();
		adapter = fragment.getAdapter();
		context = fragment.getActivity();
		app = App.getInstance();
		// pageNo is read here only so saveData can write the cache under the fragment's current
		// page.
		pageNo = fragment.getPageNo();
		key = fragment.getKey();
		// The preference is looked up by the list key, with "0" when none is stored.
		String timestamp =
			PreferenceUtils.getStringPreference(key, "0", context);
		String tagId = fragment.getTagId();
		String itemId = fragment.getItemId();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", fragment.getType());
		params.put("tagId", tagId);
		params.put("time", timestamp);
		params.put("key", key);
		params.put("menu_type", fragment.getMenuType());
		params.put("news_id", itemId);
		IResultListener resultListener = new ConnectNewsListResultListener();
		ActionController.postWeb(context, GetNewsListByWeb.class, params,
			resultListener);
	}

	class ConnectNewsListResultListener implements IResultListener
	{

		public void onStart()
		{
			if (fragment.isRefreshFlag()) {
				fragment.setRefreshFlag(false);
				pullToRefreshListView.setRefreshing();
			}
		}

		@SuppressWarnings("unchecked")
		public void onFinish(Map<String, Object> result)
		{
			pullToRefreshListView.onRefreshComplete();
			newsList =
				(ArrayList<NewsGroup>) result.get("news_list_by_web");
			// Saving is posted before showView and depends only on the directory, not on the
			// list's contents.
			if (CheckUtils.isNoEmptyStr(fragment.getpDir())) {
				saveData(result);
			}
			showView();
			// Setting the flag back lets the next request start the indicator again.
			fragment.setRefreshFlag(true);
		}

		public void onFail(int errorCode)
		{
			new Handler().postDelayed(new Runnable() {

				public void run()
				{
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
			// Code 2000 shows the web-error string, and any other code shows the no-data string.
			if (2000 == errorCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
					Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text,
					Toast.LENGTH_SHORT).show();
			}
			fragment.setRefreshFlag(true);
		}

	}

	private void saveData(Map<String, Object> result)
	{
		// The web result map is reused as the save request, marked with page, key and directory.
		result.put("page_num", pageNo);
		result.put("key", key);
		result.put("path_dir",
			fragment.getpDir());
		ActionController.postFile(context, SaveNewsListByFile.class, result,
			null);
		// After the save is posted, the key's interval in App is stamped with the current time in
		// milliseconds.
		app.setItemNewsInterval(key, System.currentTimeMillis());
	}

	private void showView()
	{
		// setData replaces the adapter contents rather than appending.
		adapter.setData(newsList);
		if (fragment.getActivity() instanceof NewsSecondaryActivity) {
			NewsSecondaryActivity activity =
				(NewsSecondaryActivity) fragment.getActivity();
			String title = newsList.get(0).getTopicTitle();
			if (CheckUtils.isNoEmptyStr(title)) {
				activity.setTitle(title);
			}

		}
	}
}
