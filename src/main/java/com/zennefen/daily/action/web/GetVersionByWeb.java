/*
 * Checks the app version against the server on a background thread and reports the returned
 * Version to an IResultListener. onExecute stores the listener, calls onStart, reads the current
 * version code into a field and starts the task. doInBackground puts that code into the request
 * URL. onPostExecute wraps a non-null result under "news_list_by_web" for onFinish or calls
 * onFail(3000).
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Version;
import com.zennefen.daily.manager.SystemManager;
import com.zennefen.daily.utils.DeviceParameter;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class GetVersionByWeb extends BaseWebAction{

	private SystemManager manager;
	private IResultListener resultListener;
	private String versionCode;
	
	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		
		this.resultListener = resultListener;
		
		resultListener.onStart();
		// An exception here is swallowed after onStart was called, so the listener then gets
		// neither onFinish nor onFail.
		try {
			// Concatenating with "" makes the code a String, for example 1234 becomes "1234", so
			// MessageFormat inserts it as is instead of formatting it as a number with grouping.
			versionCode = DeviceParameter.getCurrentVersionCode()+"";
			manager = SystemManager.getInstance();
			new GetVersionAsyncTask().execute();
		} catch (Exception e) {
		}
	}
	
	class GetVersionAsyncTask extends AsyncTask<Void, Void, Version>{

		@Override
		protected Version doInBackground(Void... params) {
			Version temp = null;
			try {
				// The parameter map stays empty, because the version travels in the query string.
				Map<String, String> param = new HashMap<String, String>();
				String url = MessageFormat.format("http://app.newsservice.example/i/views/version.json?appversion={0}",versionCode);
				temp = manager.getVersionByWeb(url, param, "GET");
			} catch (Exception e) {
			}
			
			// A null here covers both an empty response and a caught exception, and either becomes
			// onFail(3000).
			return temp;
		}

		@Override
		protected void onPostExecute(Version result) {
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
