/*
 * Fetches a list of AskGovernment entries over HTTP on a background thread and reports them to an
 * IResultListener. onExecute stores the listener and the "tagId" and "type" params in fields, then
 * starts GetNewsListAsyncTask. Its doInBackground reads those fields, picks an endpoint and fills
 * newsList, and onPostExecute then hands newsList to onFinish under "news_list_by_web" or calls
 * onFail(3000). The task reads the fields rather than its own arguments, so a second onExecute
 * before the task finishes overwrites what it uses.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.manager.AskManager;
import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetForumByWeb extends BaseWebAction{

	private AskManager manager;
	private IResultListener resultListener;
	private List<AskGovernment> newsList;
	private String fid;
	private String isGov;
	
	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		this.resultListener = resultListener;
		
		
		// With null params, fid and isGov keep their earlier values, which are null on a fresh
		// instance.
		if(params != null){
			fid = (String) params.get("tagId");
			isGov = (String) params.get("type");
		}
		
		try {
			manager = AskManager.getInstance();
			new GetNewsListAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}

	class GetNewsListAsyncTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				String url = "http://203.0.113.10:8080/appcms/api/ask/governments/byPjCode?";
				// Only an fid of exactly "0" uses the project-code endpoint, and any other value,
				// null included, takes the by-parent endpoint; for example, fid "12" and isGov "1"
				// give parentId=12&isLocalGov=1, while a null isGov is written as "null".
				if(!"0".equals(fid)){
					url = MessageFormat.format("http://203.0.113.10:8080/appcms/api/ask/governments/byParent?parentId={0}&isLocalGov={1}", fid ,isGov);
				}
				newsList = manager.getForumByWeb(url, null, "GET");
				// An empty or null list counts as failure, so the listener never receives an empty
				// list.
				if(CheckUtils.isEmptyList(newsList)){
					return false;
				}
				return true;
			} catch (Exception e) {
			}
			
			// Any exception from the request or parsing is swallowed above and ends here as false,
			// which becomes onFail.
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("news_list_by_web", newsList);
				resultListener.onFinish(map);
			}else{
				resultListener.onFail(3000);
			}
		}
		
	}
	
}
