/*
 * Fetches the comment group for one ask item through AskManager on a background thread. onExecute
 * stores the context, listener, tag id and news id, then starts the task. onPostExecute hands the
 * group to the listener under news_list_by_web, or reports failure code 3000.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskCommentGroup;
import com.zennefen.daily.manager.AskManager;

import java.util.HashMap;
import java.util.Map;

public class GetAskCommentByWeb extends BaseWebAction {

	private Context context;
	private String tagId;
	private String newsId;
	private AskManager manager;
	private AskCommentGroup mNewGroup;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		// onStart fires before any work, so the caller learns the request began even if starting
		// the task then fails.
		resultListener.onStart();
		this.context = context;
		this.resultListener = resultListener;
		if (params != null) {
			tagId = (String) params.get("tagId");
			newsId = (String) params.get("news_id");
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
				mNewGroup = manager.getCommentListByWeb(context, newsId, "",
						tagId);
				// A null group and any exception both make the task return false.
				if (mNewGroup == null) {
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
				map.put("news_list_by_web", mNewGroup);
				if (resultListener != null) {
					resultListener.onFinish(map);
				}
			} else {
				resultListener.onFail(3000);
			}

		}
	}

}
