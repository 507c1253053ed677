/*
 * Sends user feedback text and contact details, then forwards the server's reply map unchanged.
 * onExecute fires onStart, stores the two strings and starts PostFeedBackMsgAsyncTask. The task
 * posts a form through FeedBackManager.submitFeedBackMsg. onPostExecute calls onFinish with the
 * reply, or onFail(4000) when the reply is null.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.FeedBackManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;

import java.util.HashMap;
import java.util.Map;

public class PostFeedbakByWeb extends BaseWebAction {
	private IResultListener resultListener;
	private FeedBackManager manager;
	private String feed;
	private String contacts;

	public PostFeedbakByWeb() {
	}

	@Override
	public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
		resultListener.onStart();
		this.resultListener = resultListener;
		if (params != null) {
			feed = (String) params.get("feedback_msg");
			contacts = (String) params.get("feedback_contacts");
		}
		try {
			this.manager = FeedBackManager.getInstance();
			new PostFeedBackMsgAsyncTask().execute();
		} catch (final Exception e) {
			resultListener.onFail(4000);
		}
	}

	class PostFeedBackMsgAsyncTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(final Void... params) {
			Map<String, Object> map = null;
			try {
				final HashMap<String, String> par = new HashMap<String, String>();
				// Any value that isEmptyStr accepts is sent as "", so the form always carries both
				// the content and contact keys.
				par.put("content", CheckUtils.isEmptyStr(feed) ? "" : feed);
				par.put("contact", CheckUtils.isEmptyStr(contacts) ? "" : contacts);
				// The title is fixed, and the ip comes from the device at send time.
				par.put("title", "用户反馈");
				par.put("ip", DeviceParameter.getLocalHostIp());
				final String url = "http://users.example/i/views/feedback.json";
				map = manager.submitFeedBackMsg(url, par, "POST");
			} catch (final Exception e) {
				// The error is logged and swallowed; map stays null, so onPostExecute reports a
				// failure.
				Log.e("PostFeedbakByWeb", "submit feedback failed", e);
			}
			return map;
		}

		@Override
		protected void onPostExecute(final Map<String, Object> result) {
			if (result != null) {
				// Unlike the other actions, the reply map is handed over as is rather than wrapped
				// under a key.
				resultListener.onFinish(result);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
