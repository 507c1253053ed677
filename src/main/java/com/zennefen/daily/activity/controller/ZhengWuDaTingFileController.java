/*
 * Reads the cached top-channel list for the ZhengWuDaTing screen and, when it is non-empty,
 * replaces the adapter contents. getData takes the adapter, activity context, directory and key
 * from the act object passed in, then posts GetTopChannelByFile. The inner listener fills
 * zhengwuList and calls showView; a failure or an empty cache changes nothing.
 */
package com.zennefen.daily.activity.controller;

import com.zennefen.daily.action.file.GetTopChannelByFile;
import com.zennefen.daily.activity.act.ZhengWuDaTingAct;
import com.zennefen.daily.activity.adapter.ZhengWuAdapter;
import com.zennefen.daily.activity.ui.ZhengWuDaTingActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZhengWuDaTingFileController
{
	private ZhengWuDaTingActivity context;
	private ZhengWuDaTingAct newsAct;
	private ZhengWuAdapter adapter;
	private ArrayList<TopChannel> zhengwuList;

	/**
	 * The class has no constructor state, so every field is filled from the act passed to each
	 * call.
	 */
	public void getData(ZhengWuDaTingAct act)
	{

		newsAct = act;
		adapter = newsAct.getAdapter();
		context = newsAct.getContext();
		String pDir = newsAct.getpDir();
		String key = newsAct.getKey();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("path_dir", pDir);
		IResultListener resultListener = new NewsListResultListener();
		ActionController.postFile(context, GetTopChannelByFile.class, params,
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
			// The file action's result uses the same news_list_by_file key as the news lists, cast
			// here to TopChannel entries.
			zhengwuList =
				(ArrayList<TopChannel>) result
					.get("news_list_by_file");
			if (!CheckUtils.isEmptyList(zhengwuList)) {
				showView();
			}
		}

		public void onFail(int errorCode)
		{

		}
	}

	private void showView()
	{
		// setData replaces whatever the adapter held before.
		adapter.setData(zhengwuList);
	}
}
