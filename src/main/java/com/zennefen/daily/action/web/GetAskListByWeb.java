package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Ask;
import com.zennefen.daily.manager.AskManager;
import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches ask data through AskManager on a background thread and hands it to the listener. A
 * request is made only when the "type" param is -1: it loads one question by id and returns it
 * under detail_by_web. For any other flag, no request is made. Failures are reported as code 3000.
 */
public class GetAskListByWeb extends BaseWebAction {

	private int pageNo;
	private String id;
	private int flag;
	private Ask news;
	private AskManager manager;
	private List<Ask> newsList;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		resultListener.onStart();
		this.resultListener = resultListener;
		if (params != null) {
			id = (String) params.get("tagId");
			pageNo = (Integer) params.get("page_num");
			flag = (Integer) params.get("type");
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
				// -1 requests a single question's detail
				if (flag == -1) {
					// The tagId param supplies the question id in the query string.
					String url = MessageFormat.format("http://203.0.113.10:8080/appcms/api/ask/questions/one?questionId={0}", id);
					news = manager.getAskByWeb(url, null, "GET");
				}
				// The task fails only when neither a list nor a single question is present.
				if (CheckUtils.isEmptyList(newsList) && news == null) {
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
				// The result key follows the flag: a caller asking for -1 reads detail_by_web, and
				// any other caller reads news_list_by_web.
				if (flag == -1) {
					map.put("detail_by_web", news);
				} else {
					map.put("news_list_by_web", newsList);
				}
				resultListener.onFinish(map);
			} else {
				resultListener.onFail(3000);
			}

		}
	}

}
