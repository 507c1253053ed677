/*
 * Loads channel lists from the local database through the ChannelManager singleton and hands them
 * to the callback. It queries twice: once with the caller's "type" and "parent_id", and once with
 * type "0" for the same parent. The two results go under "page_list_by_db" and "news_list_by_db".
 * Any exception, or an empty first list, reports failure code 3000.
 */
package com.zennefen.daily.action.db;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.ChannelManager;
import com.zennefen.daily.utils.CheckUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取本地新闻频道列表
 */
public class GetInfoChannelByDB extends BaseDBAction {
	private ChannelManager manager;
	private String flag;
	private String parent_id;
	private List<TopChannel> channels;
	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			// When params is null, flag and parent_id keep the values an earlier call on this
			// instance left, or null on the first call.
			if (params != null) {
				flag = (String) params.get("type");// 标记，"0"为未选新闻栏目
				parent_id = (String) params.get("parent_id");// 父栏目id
			}
			manager = ChannelManager.getInstance();
			channels = manager.getInfoListByDB(flag,parent_id);
			List<TopChannel> unSelectChannels = manager.getInfoListByDB("0", parent_id);
			// Only the first list decides success. An empty type-"0" list still reaches onFinish.
			if (CheckUtils.isEmptyList(channels)) {
				callback.onFail(3000);
			} else {
				Map<String, Object> cbParams = new HashMap<String, Object>();
				cbParams.put("page_list_by_db", channels);
				cbParams.put("news_list_by_db", unSelectChannels);
				callback.onFinish(cbParams);
			}
		} catch (Exception e) {
			callback.onFail(3000);
		}

	}
}
