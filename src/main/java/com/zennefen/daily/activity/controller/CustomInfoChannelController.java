/*
 * Loads the channel lists for the channel-editing screen from the local database and pushes them
 * into the screen's two adapters. getData posts a query with type "1" and the given parent id.
 * GetInfoResultListener takes the "page_list_by_db" list as the selected channels and
 * "news_list_by_db" as the unselected ones. It calls showView only when the selected list is
 * non-empty.
 */
package com.zennefen.daily.activity.controller;

import com.zennefen.daily.action.db.GetInfoChannelByDB;
import com.zennefen.daily.activity.act.ChannelAct;
import com.zennefen.daily.activity.adapter.ChannelClickAdapter;
import com.zennefen.daily.activity.adapter.ChannelDragAdapter;
import com.zennefen.daily.activity.ui.NewsChannelActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe:信息栏目编辑Activity的Controller
 */
public class CustomInfoChannelController{

	private NewsChannelActivity context;
	private ChannelDragAdapter adapter;
	private ChannelClickAdapter clickAdapter;
	private List<TopChannel> channels;
	private List<TopChannel> unSelectChannels;

	/**
	 * construction function
	 * 
	 * @param act
	 */
	public CustomInfoChannelController(ChannelAct act) {
		this.context = act.getContext();
		this.adapter = act.getAdapter();
		this.clickAdapter = act.getClickAdapter();
	}
	
	/**
	 * 获取数据
	 */
	public void getData(String parent_id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "1");
		params.put("parent_id", parent_id);
		GetInfoResultListener resultListener = new GetInfoResultListener();
		ActionController.postDB(context, GetInfoChannelByDB.class, params, resultListener);
	}
	
	/**
	 * 显示该页
	 */
	private void showView() {
		// Selected channels go to the drag adapter and unselected ones to the click adapter.
		this.adapter.setSelectList(channels);
		this.adapter.notifyDataSetChanged();
		// An empty or missing unselected list leaves the click adapter showing what it had before.
		if(!CheckUtils.isEmptyList(unSelectChannels)){
			this.clickAdapter.setChannels(unSelectChannels);
			this.clickAdapter.notifyDataSetChanged();
		}
	}
	
	class GetInfoResultListener implements IResultListener{

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			channels = (List<TopChannel>) result.get("page_list_by_db");
			unSelectChannels = (List<TopChannel>) result.get("news_list_by_db");
			if (!CheckUtils.isEmptyList(channels)) {
				showView();
			}
		}

		/**
		 * Database failures are ignored, and both adapters keep their current data.
		 */
		@Override
		public void onFail(int statusCode) {
		}
	}
}
