/*
 * Builds a news-list request URL from the params, fetches a list of NewsGroup on a background
 * thread and reports it to an IResultListener. onExecute calls onStart first, copies the params
 * into fields and starts GetNewsListAsyncTask. Its doInBackground reads those fields to pick a
 * base endpoint, appends optional query parts and stores the result in mNewList. onPostExecute
 * then delivers the list under "news_list_by_web" or calls onFail(3000). timeKey is passed to
 * NewsListManager alongside the URL.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.manager.NewsListManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.MLog;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetNewsListByWeb extends BaseWebAction{

	private NewsListManager manager;
	private IResultListener resultListener;
	private String type;
	private String tagId;
	private String menuType;
	private String newsId;
	private String maxId;
	
	private String timeStamp;
	private String timeKey;
	private String date;
	private String groupName;
	
	private List<NewsGroup> mNewList;
	
	
	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		resultListener.onStart();
		
		this.resultListener = resultListener;
		
		// type, tagId, last_index, time, news_id and menu_type are always assigned, possibly to
		// null, but key, date and group_name only overwrite their fields when present, so those
		// three can keep values from an earlier call on the same instance.
		if(params != null){
			type = (String) params.get("type");
			tagId = (String) params.get("tagId");
			maxId = (String) params.get("last_index");
			timeStamp = (String) params.get("time");
			newsId = (String) params.get("news_id");
			menuType = (String) params.get("menu_type");
			if(params.get("key") != null){
				timeKey = (String)  params.get("key");
			}
			
			if(params.get("date")!=null){
				date = (String)  params.get("date");
			}
			
			if(params.get("group_name")!=null){
				groupName = (String)  params.get("group_name");
			}
		}
		
		try {
			manager = NewsListManager.getInstance();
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
				String url = null;
				// With no newsId, a non-empty type selects the paper list by paper name, and
				// otherwise the content list by tagId is used; a non-empty newsId selects the
				// topic list with both tagId and newsId.
				if(CheckUtils.isEmptyStr(newsId) ){
					if(CheckUtils.isNoEmptyStr(type)){
						url = MessageFormat.format("http://app.newsservice.example/i/paper/getlist.json?paperename={0}", type);
					}else{
						url = MessageFormat.format("http://app.newsservice.example/i/content/getcontentlist.json?tagid={0}", tagId );
						MLog.e(url);
					}
				}else{
					url = MessageFormat.format("http://app.newsservice.example/i/topic/topiclist.json?tagid={0}&itemid={1}", tagId , newsId);
				}
				
				// Every base URL already carries a query string, so each optional part is added
				// with "&" in this order: date, timestamp, page_start, maxid, menutype; for
				// example, time "123" and last_index "45" add "&timestamp=123&maxid=45".
				if(CheckUtils.isNoEmptyStr(date)){
					url = url + "&date=" + date;
				}
				
				if(CheckUtils.isNoEmptyStr(timeStamp)){
					url = url + "&timestamp=" + timeStamp;
				}
				
				if(CheckUtils.isNoEmptyStr(groupName)){
					// The group_name param is sent as the page_start query value.
					url = url + "&page_start=" + groupName;
				}
				
				if(CheckUtils.isNoEmptyStr(maxId)){
					url = url + "&maxid=" + maxId;
					// When a maxid is sent, timeKey is cleared before the manager call, so that
					// request passes an empty key instead of the "key" param.
					timeKey = "";
				}
				if(CheckUtils.isNoEmptyStr(menuType)){
					url = url + "&menutype=" + menuType;
				}
				
				mNewList = manager.getNewsListByWeb(url, null, "GET", timeKey);
				// An empty or null list is reported as failure.
				if(CheckUtils.isEmptyList(mNewList)){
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
				map.put("news_list_by_web", mNewList);
				if(resultListener != null){
					resultListener.onFinish(map);
				}
			}else{
				resultListener.onFail(3000);
			}
		}
		
	}
}
