/*
 * Fetches the TopChannel list for a parent tag on a background thread, carrying both the request
 * params and the listener inside the caller's map. onExecute calls onStart, stores the listener
 * under "result" and passes the map to the task. doInBackground reads "tagId", "key" and "time",
 * builds the URL, adds the list under "news_list_by_web" and returns the map in every path.
 * onPostExecute decides between success and failure by whether that list is non-empty.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.TopChannelManager;
import com.zennefen.daily.utils.CheckUtils;

import java.util.List;
import java.util.Map;

public class GetTopChannelByWeb extends BaseWebAction {

	private TopChannelManager manager;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		resultListener.onStart();
		// the listener travels with the params to onPostExecute
		params.put("result", resultListener);

		// The put above runs before this try, so null or unmodifiable params throw to the caller
		// instead of reaching onFail.
		try {
			manager = TopChannelManager.getInstance();
			new GetNewsListAsyncTask().execute(params);
		} catch (Exception e) {
			resultListener.onFail(3000);
		}

	}

	class GetNewsListAsyncTask extends
			AsyncTask<Map<String, Object>, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, Object>... params) {
			Map<String, Object> map = params[0];

			try {
				String parentId = (String) map.get("tagId");
				String timeKey = (String) map.get("key");
				String timeStamp = (String) map.get("time");
				// The base URL ends with "?", so the timestamp has no "&" but parentid does; time
				// "99" and tagId "5" give "?timestamp=99&parentid=5", and without a time the
				// result is "?&parentid=5".
				String url = "http://app.newsservice.example/i/menu/gettaglist.json?";
				if (CheckUtils.isNoEmptyStr(timeStamp)) {
					url = url + "timestamp=" + timeStamp;
				}
				if (CheckUtils.isNoEmptyStr(parentId)) {
					url = url + "&parentid=" + parentId;
				}
				List<TopChannel> mNewList = manager.getTopChannelByWeb(url,
						null, "GET", timeKey);
				// An empty list leaves "news_list_by_web" unset, and so do exceptions, which
				// onPostExecute reads as failure.
				if (CheckUtils.isEmptyList(mNewList)) {
					return map;
				}

				map.put("news_list_by_web", mNewList);
				return map;
			} catch (Exception e) {
			}

			return map;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// doInBackground returns the caller's map, which is never null here; onFinish receives
			// the whole map, including the caller's keys and the listener under "result".
			if (result != null) {
				IResultListener resultListener = (IResultListener) result
						.get("result");
				List<TopChannel> channels = (List<TopChannel>) result
						.get("news_list_by_web");
				if (CheckUtils.isNoEmptyList(channels)) {
					resultListener.onFinish(result);
				} else {
					resultListener.onFail(3000);
				}

			}
		}
	}
}
