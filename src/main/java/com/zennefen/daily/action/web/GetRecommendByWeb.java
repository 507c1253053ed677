/*
 * Fetches one Recommend object with a POST request on a background thread and reports it to an
 * IResultListener. onExecute keeps the listener and starts the task without calling onStart.
 * doInBackground returns the manager's result, or null on any exception. onPostExecute wraps a
 * non-null result under "news_list_by_web" for onFinish or calls onFail(3000).
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Recommend;
import com.zennefen.daily.manager.SystemManager;

import java.util.HashMap;
import java.util.Map;

public class GetRecommendByWeb extends BaseWebAction{

	private SystemManager manager;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		
		this.resultListener = resultListener;
		
		// An exception while getting the manager or starting the task is swallowed here, so
		// neither onFinish nor onFail is called in that case.
		try {
			manager = SystemManager.getInstance();
			new GetVersionAsyncTask().execute();
		} catch (Exception e) {
		}
		
	}
	
	class GetVersionAsyncTask extends AsyncTask<Void, Void, Recommend>{

		@Override
		protected Recommend doInBackground(Void... params) {
			Recommend temp = null;
			try {
				String url = "http://app.newsservice.example/i/views/apprecommend.json";
				temp = manager.getRecommendByWeb(url, null, "POST");
			} catch (Exception e) {
			}
			
			// A null here stands for both an empty response and a caught exception, and either
			// becomes onFail.
			return temp;
		}

		@Override
		protected void onPostExecute(Recommend result) {
			if(result == null){
				resultListener.onFail(3000);
			}else{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("news_list_by_web", result);
				resultListener.onFinish(map);
			}
		}
		
	}
}
