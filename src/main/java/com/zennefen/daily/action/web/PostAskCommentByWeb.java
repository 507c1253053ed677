/*
 * Posts a comment on an item through AskManager and reports the returned Result. onExecute reads
 * four string values from params and starts PostMsgAsyncTask. Its background step stores the
 * server reply in the user field, which onPostExecute then reads on the UI thread. A null reply or
 * any exception leads to onFail(4000).
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.manager.AskManager;

import java.util.HashMap;
import java.util.Map;

public class PostAskCommentByWeb extends BaseWebAction {

	private IResultListener resultListener;

	private AskManager manager;

	private Context context;

	private String userId;

	private String itemId;

	private String content;

	private String tagId;

	private Result user;

	public PostAskCommentByWeb() {
	}

	@Override
	public void onExecute(final Context context,
			final Map<String, Object> params,
			final IResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;
		if (params != null) {
			// Each value is cast to String, so a non-String entry throws here, before the try
			// below.
			this.userId = (String) params.get("type");
			this.tagId = (String) params.get("tagId");
			this.itemId = (String) params.get("news_id");
			this.content = (String) params.get("date");
		}
		try {
			this.manager = AskManager.getInstance();
			new PostMsgAsyncTask().execute();
		} catch (final Exception e) {
			resultListener.onFail(4000);
		}
	}

	/**
	 * 异步提交评论
	 * 
	 */
	class PostMsgAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(final Void... params) {
			try {
				// Any exception is printed and swallowed, which leaves user null and sends
				// onPostExecute down the failure path.
				user = manager.submitComment(context, itemId, content, tagId,
						userId);
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			// The outcome travels through the user field rather than the task result, because the
			// task's result type is Void.
			if (user != null) {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("detail_by_web", user);
				resultListener.onFinish(params);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
