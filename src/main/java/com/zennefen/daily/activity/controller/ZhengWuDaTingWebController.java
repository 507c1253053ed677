/*
 * Fetches the top-channel list from the web for the ZhengWuDaTing screen, caches it and shows it.
 * getData reads the act's list view, adapter and context, loads the stored timestamp for the act's
 * key with "0" as default, and posts GetTopChannelByWeb with tag, key and time. onStart always
 * starts the refresh indicator. onFinish stops the indicator and, only for a non-empty list, saves
 * the result map to the file cache and replaces the adapter contents. onFail stops the indicator
 * after 100 ms and shows a toast.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveTopChannelByFile;
import com.zennefen.daily.action.web.GetTopChannelByWeb;
import com.zennefen.daily.activity.act.ZhengWuDaTingAct;
import com.zennefen.daily.activity.adapter.ZhengWuAdapter;
import com.zennefen.daily.activity.ui.ZhengWuDaTingActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZhengWuDaTingWebController
{
	private PullToRefreshListView pullToRefreshListView;
	private ZhengWuDaTingAct act;
	private ZhengWuDaTingActivity context;
	private ZhengWuAdapter adapter;
	private ArrayList<TopChannel> zhengwuList;
	private App app;

	public void getData(ZhengWuDaTingAct action)
	{
		this.act = action;
		pullToRefreshListView = act.getmListView();
		adapter = act.getAdapter();
		context = act.getContext();
		app = App.getInstance();
		String timeStamp =
			PreferenceUtils.getStringPreference(act.getKey(), "0", context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tagId", act.getTagId());
		params.put("key", act.getKey());
		params.put("time", timeStamp);
		IResultListener resultListener = new ConnectNewsListResultListener();
		ActionController.postWeb(context, GetTopChannelByWeb.class, params,
			resultListener);
	}

	class ConnectNewsListResultListener implements IResultListener
	{

		public void onStart()
		{
			// No refresh flag gates this call, so every request starts the indicator.
			pullToRefreshListView.setRefreshing();
		}

		@SuppressWarnings("unchecked")
		public void onFinish(Map<String, Object> result)
		{
			pullToRefreshListView.onRefreshComplete();
			zhengwuList =
				(ArrayList<TopChannel>) result
					.get("news_list_by_web");
			// An empty or missing list leaves both the cache and the adapter untouched.
			if (CheckUtils.isNoEmptyList(zhengwuList)) {
				saveData(result);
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
			// Code 2000 shows the web-error string, and any other code shows the no-data string.
			if (2000 == errorCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
					Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text,
					Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void saveData(Map<String, Object> result)
	{
		// The web result map is reused as the save request, and only the directory is added to it
		// here.
		result.put("path_dir",
			act.getpDir());
		ActionController.postFile(context, SaveTopChannelByFile.class, result,
			null);
		// Once the save is posted, the act key's interval in App is stamped with the current time
		// in milliseconds.
		app.setItemNewsInterval(act.getKey(), System.currentTimeMillis());
	}

	private void showView()
	{
		adapter.setData(zhengwuList);
	}
}
