/*
 * Runs a keyword search as a POST request on a background thread and delivers the SearchListEntry
 * list to an IResultListener. onExecute stores the listener and the "key_word" and "last_index"
 * params in fields, then starts GetAsyncTask. Its doInBackground builds the form parameters and
 * fills newsList through SystemManager. onPostExecute passes the list on under "news_list_by_web"
 * or calls onFail(3000).
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.SearchListEntry;
import com.zennefen.daily.manager.SystemManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetSearchNewsByWeb extends BaseWebAction{

	private SystemManager manager;
	private IResultListener resultListener;

	private String name;
	private String maxId;
	private ArrayList<SearchListEntry> newsList;
	
	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {

		this.resultListener = resultListener;
		try {
			// The params are read inside the try, so a non-String value ends in onFail(3000)
			// instead of an exception reaching the caller.
			if(params != null){
				name = (String) params.get("key_word");
				maxId = (String) params.get("last_index");
			}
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
				Map<String, String> parMap = new HashMap<String, String>();
				parMap.put("keyword", StringUtils.encodeURL(name, "UTF-8"));
				String url = "http://app.newsservice.example/i/search/search.json";
				// maxid is sent only for a non-empty last_index, so without one the form carries
				// the keyword alone.
				if(CheckUtils.isNoEmptyStr(maxId)){
					parMap.put("maxid", maxId);
				}
				newsList = manager.getSearchNewsByWeb(url, parMap, "POST");
				// An empty or null result list is treated as failure, and exceptions above end as
				// false.
				if(CheckUtils.isEmptyList(newsList)){
					return false;
				}
				return true;
			} catch (Exception e) {
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("news_list_by_web", newsList);
				if(resultListener != null){
					resultListener.onFinish(map);
				}
			}else{
				resultListener.onFail(3000);
			}
		}
		
	}
}
