/*
 * Fetches PaperHistory entries for one paper on a background thread and returns them to an
 * IResultListener inside the caller's own params map. onExecute calls onStart, keeps the listener
 * and passes params straight to the task. doInBackground reads "key" from that map, adds the list
 * under "news_list_by_web" and returns the same map. onPostExecute then calls onFinish with it, or
 * onFail(3000) when it receives null.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.manager.PaperManager;
import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class GetPaperHistoryByWeb extends BaseWebAction {

	private PaperManager manager;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		resultListener.onStart();

		this.resultListener = resultListener;

		try {
			manager = PaperManager.getInstance();
			// The map must be non-null and writable, because doInBackground both reads and writes
			// params[0]; a null map throws there, is caught, and ends as onFail.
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
			Map<String, Object> result = null;
			try {
				String key = (String) params[0].get("key");
				String url = MessageFormat.format(
						"http://app.newsservice.example/i/paper/getprepaper.json?paperename={0}", key);
				List<PaperHistory> imageList = manager.getPaperHistoryByWeb(
						url, null, "GET");
				// An empty list returns null rather than the map, so the caller gets onFail
				// instead of an empty result.
				if (CheckUtils.isEmptyList(imageList)) {
					return null;
				}

				params[0].put("news_list_by_web", imageList);
				// The caller's map is returned with the list added, so any other keys it held
				// reach onFinish unchanged.
				result = params[0];
			} catch (Exception e) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				resultListener.onFinish(result);
			} else {
				resultListener.onFail(3000);
			}
		}
	}

}
