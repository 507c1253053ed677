/*
 * Downloads cover-page data for a timestamp on a background thread via SystemManager, passing the
 * key from the params map along with the URL. The Cover reaches the listener under detail_by_web.
 * A null cover, an exception, or a failure while starting the task all report code 3000.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.manager.SystemManager;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class GetCoverPageByWeb extends BaseWebAction {

	private String key;
	private String timeStamp;
	private Cover cover;
	private SystemManager manager;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		// The listener is stored before the try, so both the catch and the task can report to it.
		this.resultListener = resultListener;
		try {
			if (params != null) {
				key = (String) params.get("key");
				timeStamp = (String) params.get("time");
			}
			manager = SystemManager.getInstance();
			new GetCoverAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}

	class GetCoverAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The time param fills the timestamp query value; MessageFormat inserts a String
				// argument as-is.
				String url = MessageFormat.format("http://appuser.example/i/views/coverpages.json?timestamp={0}",
						timeStamp);
				cover = manager.getCoverByWeb(url, null, "GET", key);
				if (cover == null) {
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
				map.put("detail_by_web", cover);
				resultListener.onFinish(map);
			} else {
				resultListener.onFail(3000);
			}

		}
	}

}
