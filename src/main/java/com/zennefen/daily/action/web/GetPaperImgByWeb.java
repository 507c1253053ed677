/*
 * Fetches a list of PaperImage for one paper edition, sized to a given width and height, on a
 * background thread. onExecute calls onStart, copies key2, key, date, metrics and time from params
 * into fields and starts the task. doInBackground builds the URL from those fields and asks
 * PaperManager for the list, passing key separately. onPostExecute delivers the list under
 * "news_list_by_web" or calls onFail(3000).
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.manager.PaperManager;
import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPaperImgByWeb extends BaseWebAction {

	private PaperManager manager;
	private List<PaperImage> imageList;

	private IResultListener resultListener;

	private String key2;
	private String key;
	private int[] metrics;
	private String date;
	private String timeStamp;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		resultListener.onStart();

		this.resultListener = resultListener;
		if (params != null) {
			key2 = (String) params.get("key2");
			key = (String) params.get("key");
			date = (String) params.get("date");
			// metrics is read as width at index 0 and height at index 1; a missing or shorter
			// array throws inside doInBackground and ends as onFail, but a value of another type
			// throws ClassCastException here, outside the try, so it reaches the caller.
			metrics = (int[]) params.get("metrics");
			timeStamp = (String) params.get("time");
		}

		try {
			manager = PaperManager.getInstance();
			new GetNewsListAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}

	class GetNewsListAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				// key2 fills the paper name and date fills the date; width and height are then
				// appended, so metrics {720, 1280} adds "&w=720&h=1280".
				String url = MessageFormat.format(
						"http://app.newsservice.example/i/paper/getcoordslist.json?paperename={0}&date={1}", key2, date);
				url = url + "&w=" + metrics[0] + "&h=" + metrics[1];
				// The timestamp is added only when the "time" param was non-empty.
				if (CheckUtils.isNoEmptyStr(timeStamp)) {
					url = url + "&timestamp=" + timeStamp;
				}
				imageList = manager.getPaperImgByWeb(url, null,
						"GET", key);
				// An empty or null list is reported as failure, and exceptions above end as false.
				if (CheckUtils.isEmptyList(imageList)) {
					return false;
				}
				return true;
			} catch (Exception e) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("news_list_by_web", imageList);
				resultListener.onFinish(map);
			} else {
				resultListener.onFail(3000);
			}
		}

	}
}
