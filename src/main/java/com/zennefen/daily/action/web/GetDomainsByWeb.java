/*
 * Loads a list of ask domains on a background thread via AskManager, using the type param as the
 * last path segment of the request URL. A non-empty list reaches the listener under
 * news_list_by_web. A null or empty list, or any exception, is reported as failure code 3000.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskDomains;
import com.zennefen.daily.manager.AskManager;
import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDomainsByWeb extends BaseWebAction {

	private String type;
	private List<AskDomains> newsList;
	private AskManager manager;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		this.resultListener = resultListener;
		if (params != null) {
			type = (String) params.get("type");
		}
		try {
			manager = AskManager.getInstance();
			new GetNewsListAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}

	class GetNewsListAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// MessageFormat places the type string into the path; a null type would be
				// formatted as the text null.
				String url = MessageFormat.format("http://203.0.113.10:8080/appcms/api/ask/{0}?", type);
				newsList = manager.getDomainsByWeb(url, null, "GET");
				// An empty list counts as failure, so the listener never receives an empty result.
				if (CheckUtils.isEmptyList(newsList)) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("news_list_by_web", newsList);
				resultListener.onFinish(map);
			} else {
				resultListener.onFail(3000);
			}

		}
	}

}
