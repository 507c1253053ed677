/*
 * Loads one page of the current user's questions off the UI thread and hands them to a result
 * listener. onExecute stores the listener, context, type and page number in fields, then starts
 * GetWoDeListAsyncTask. That task reads those fields on a background thread, builds a GET url, and
 * fills mWoDeList through WoDeListManager; onPostExecute then publishes the list on the UI thread.
 * A logged-in user is queried by user id and anyone else by device id, and a failed or empty fetch
 * reports code 3000 to onFail.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Question;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.manager.WoDeListManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.MLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class GetWoDeListByWeb extends BaseWebAction {

	private IResultListener resultListener;

	private WoDeListManager manager;

	private Context context;

	private String type;
	
	/**
	 * Starts at 1 and is replaced only when params contains page_num.
	 */
	private int pageNum = 1;

	@SuppressWarnings("unused")
	private String tagId;

	@SuppressWarnings("unused")
	private String maxId;

	@SuppressWarnings("unused")
	private String tagType;
	
	/**
	 * Written by doInBackground and read by onPostExecute; AsyncTask runs them in that order, so
	 * the list is complete before it is published.
	 */
	List<Question> mWoDeList;

	public GetWoDeListByWeb() {
	}

	@Override
	public void onExecute(final Context context,
			final Map<String, Object> params,
			final IResultListener resultListener) {
		this.resultListener = resultListener;
		this.context = context;
		if (params != null) {
			this.type = (String) params.get("type");
			// The page_num entry must be an Integer, because the cast happens here, outside any
			// try.
			if (params.containsKey("page_num")) {
				this.pageNum = (Integer) params.get("page_num");
			}
		}

		try {
			this.manager = WoDeListManager.getInstance();
			// The manager is fetched inside the try so that a failure there becomes onFail(3000)
			// instead of an exception thrown at the caller.
			new GetWoDeListAsyncTask().execute();
		} catch (final Exception e) {
			resultListener.onFail(3000);
		}
	}

	/**
	 * 异步加载我的列表数据
	 * 
	 */
	class GetWoDeListAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(final Void... params) {
			try {
				final Map<String, String> param = new HashMap<String, String>();
				// The page size is fixed at 20; for example, page_num 3 requests pageNo=3 and
				// pageSize=20.
				param.put("pageNo", pageNum + "");
				param.put("pageSize", "20");
				
				String url = "";
				// Only a type ending in WoDeActivity gets a url; any other type leaves url empty
				// and the manager is still called with it. A null type throws here, and the catch
				// turns that into false.
				if (type.endsWith("WoDeActivity")) {
					if (UserManager.isLogined(context)) {
						param.put("userId", UserManager.getUserId(context));
						url = MLog.urlPost2Get(
								"http://203.0.113.10:8080/appcms/api/ask/questions/byUser", param);
					} else {
						param.put("udid", DeviceParameter.getDeviceId());
						url = MLog.urlPost2Get(
								"http://203.0.113.10:8080/appcms/api/ask/questions/byUdid", param);
					}

				} 
				mWoDeList = manager
						.getWoDeListByWeb(url, null, "GET");
				// A list that CheckUtils.isEmptyList rejects is reported as a failure, not as an
				// empty success.
				if (CheckUtils.isEmptyList(mWoDeList)) {
					return false;
				} else {
					return true;
				}
			} catch (final Exception e) {
				return false;
			}

		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {
				final Map<String, Object> map = new HashMap<String, Object>();
				// Callers read the list back under the key wode_list_by_web.
				map.put("wode_list_by_web", mWoDeList);
				if (resultListener != null) {
					resultListener.onFinish(map);
				}
			} else {
				resultListener.onFail(3000);
			}
		}
	}
}
