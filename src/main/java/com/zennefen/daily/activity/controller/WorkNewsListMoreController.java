/*
 * Loads the next page of a news list for a load-more gesture, trying the file cache first and the
 * web second. getData only closes the refresh indicator when the adapter is empty. Otherwise it
 * builds params for the page after the fragment's current one and, if a cache directory is set,
 * posts a file read; if not, it goes straight to refresh. An empty cache result goes through
 * onFail to refresh, which adds web-only keys to the same params map and posts GetNewsListByWeb. A
 * successful web page is saved back to the cache when a directory exists, the fragment's page
 * number is advanced, and the groups are appended to the adapter.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.GetNewsListByFile;
import com.zennefen.daily.action.file.SaveNewsListByFile;
import com.zennefen.daily.action.web.GetNewsListByWeb;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkNewsListMoreController extends BaseListController
{
	private PullToRefreshListView pullToRefreshListView;
	private FragmentActivity context;
	private MergeAdapter adapter;
	private ArrayList<NewsGroup> newsList;
	/**
	 * params is shared between getData and refresh: refresh adds to the map built in getData, so
	 * getData must have run first.
	 */
	private Map<String, Object> params;

	public WorkNewsListMoreController(BaseListFragment fragment)
	{
		this.fragment = fragment;
		
	}

	public void getData()
	{
		pullToRefreshListView = fragment.getListView();
		adapter = fragment.getAdapter();
		context = fragment.getActivity();
		ArrayList<NewsGroup> list = adapter.getData();
		if (CheckUtils.isEmptyList(list)) {
			// With nothing listed there is no page to extend, so the gesture is only ended, 100 ms
			// later, through a Handler on the calling thread's looper.
			new Handler().postDelayed(new Runnable() {

				public void run()
				{
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
		} else {
			// The request asks for one page past the fragment's page, but the fragment is only
			// updated after a web load. For example, fragment page 2 requests page 3 and stays at
			// 2 on a cache hit.
			pageNo = fragment.getPageNo() + 1;
			pDir = fragment.getpDir();
			key = fragment.getKey();
			params = new HashMap<String, Object>();
			params.put("key", key);
			params.put("page_num", pageNo);
			params.put("path_dir", pDir);
			// Without a cache directory the file read is skipped and the web is asked directly.
			if (CheckUtils.isNoEmptyStr(pDir)) {
				IResultListener resultListener = new NewsListResultListener();
				ActionController.postFile(context, GetNewsListByFile.class, params,
					resultListener);
			} else {
				refresh();
			}
		}
	}

	private void refresh()
	{
		String tagId = fragment.getTagId();
		// last_index carries the adapter's getMaxId value alongside page_num and the other getData
		// keys.
		params.put("last_index", adapter.getMaxId());
		params.put("tagId", tagId);
		params.put("news_id", fragment.getItemId());
		params.put("type", fragment.getType());
		params.put("menu_type", fragment.getMenuType());
		IResultListener resultListener = new GetNewsWebResultListener();
		ActionController.postWeb(context, GetNewsListByWeb.class, params,
			resultListener);
	}

	class NewsListResultListener implements IResultListener
	{

		public void onStart()
		{

		}

		public void onFinish(final Map<String, Object> result)
		{
			// The result is handled inside a 100 ms delayed runnable, and the refresh indicator is
			// closed there before the list is checked.
			new Handler().postDelayed(new Runnable() {

				@SuppressWarnings("unchecked")
				public void run()
				{
					pullToRefreshListView.onRefreshComplete();
					newsList =
						(ArrayList<NewsGroup>) result
							.get("news_list_by_file");
					// nothing cached: fall back to the web
					if (CheckUtils.isEmptyList(newsList)) {
						// The error code passed here is not read, because onFail always falls back
						// to refresh.
						onFail(3000);
					} else {
						showView();
					}
				}
			}, 100);
		}

		public void onFail(int errorCode)
		{
			refresh();
		}

	}

	class GetNewsWebResultListener implements IResultListener
	{

		public void onStart()
		{

		}

		@SuppressWarnings("unchecked")
		public void onFinish(Map<String, Object> result)
		{
			pullToRefreshListView.onRefreshComplete();
			newsList =
				(ArrayList<NewsGroup>) result.get("news_list_by_web");
			if (!CheckUtils.isEmptyList(newsList)) {
				// The web result map is reused as the save request, with page, key and directory
				// added so the cached copy is stored under the page it was fetched for. No
				// listener is given, so the save's outcome is not reported.
				if (CheckUtils.isNoEmptyStr(pDir)) {
					result.put("page_num",
						pageNo);
					result.put("key", key);
					result.put("path_dir",
						pDir);
					ActionController.postFile(context,
						SaveNewsListByFile.class, result, null);
				}
				// Only this web-success path advances the fragment's page number.
				fragment.setPageNo(pageNo);
				showView();
			}
		}

		public void onFail(int errorCode)
		{
			new Handler().postDelayed(new Runnable() {

				public void run()
				{
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
			// Code 2000 shows the web-error string, and any other code shows the data-error
			// string.
			if (2000 == errorCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
					Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.error_data_notify_text,
					Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void showView()
	{
		// updateMoreData appends to the adapter's existing groups instead of replacing them.
		adapter.updateMoreData(newsList);
	}
}
