/*
 * Posts a keyword search with the last index to the web and reports the reply on the
 * SearchActivity. When the reply holds a non-empty list of SearchListEntry items, it makes the
 * activity's list visible and hands the list to its adapter. The progress indicator is shown on
 * start and hidden on both finish and failure.
 */
package com.zennefen.daily.activity.controller;

import android.view.View;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.GetSearchNewsByWeb;
import com.zennefen.daily.activity.ui.SearchActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.SearchListEntry;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制搜索新闻的Web服务器相关操作，通过关键词搜索相关新闻
 * 
 */
public class SearchWebController {
	private SearchActivity context;
	/**
	 * Replaced on every reply, even when the reply's list is empty or absent.
	 */
	private ArrayList<SearchListEntry> newsList;

	public SearchWebController(SearchActivity context) {
		this.context = context;
	}

	public void search(String name, String maxId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key_word", name);
		params.put("last_index", maxId);
		SearchResultListener resultListener = new SearchResultListener();
		ActionController.postWeb(context, GetSearchNewsByWeb.class, params,
				resultListener);
	}

	private void showListView() {
		context.getLsitView().setVisibility(View.VISIBLE);
		context.getNewsAdapter().setNewsList(newsList);
		// Invalidating, rather than notifying a change, makes the list view drop its current rows
		// and redraw from the new list.
		context.getNewsAdapter().notifyDataSetInvalidated();
	}

	class SearchResultListener implements IResultListener {

		@Override
		public void onStart() {
			context.showProgress();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			context.hideProgress();
			newsList = (ArrayList<SearchListEntry>) result
					.get("news_list_by_web");
			// An empty or missing list leaves the view unchanged and shows no message.
			if (CheckUtils.isNoEmptyList(newsList)) {
				showListView();
			}
		}

		@Override
		public void onFail(int statusCode) {
			context.hideProgress();
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
