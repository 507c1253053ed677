/*
 * Downloads the search keyword array on a background thread and passes it to an IResultListener.
 * onExecute keeps the listener, ignores params and starts GetAsyncTask. doInBackground stores the
 * array in the keyword field, and onPostExecute delivers it under "news_list_by_web" through
 * onFinish or calls onFail(3000).
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.SystemManager;

import java.util.HashMap;
import java.util.Map;

public class GetKeywordByWeb extends BaseWebAction{

	private SystemManager manager;
	private IResultListener resultListener;
	private String[] keyword;
	
	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		this.resultListener = resultListener;
		try {
			manager = SystemManager.getInstance();
			new GetAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}

	class GetAsyncTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				String url = "http://app.newsservice.example/i/search/keyword.json";
				keyword = manager.getKeyWordByWeb(url, null, "GET");
				// A null or zero-length array is treated as failure, and one or more entries count
				// as success.
				if(keyword != null && keyword.length >= 1){
					return true;
				}
				return false;
			} catch (Exception e) {
			}
			
			// Exceptions from the manager are swallowed and end here as false.
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("news_list_by_web", keyword);
				if(resultListener != null){
					resultListener.onFinish(map);
				}
			}else{
				resultListener.onFail(3000);
			}
		}
		
	}
}
