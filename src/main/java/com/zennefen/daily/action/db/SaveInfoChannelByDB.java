/*
 * Saves a TopChannel list, taken from params under "news_list_by_web", into the local database
 * through the ChannelManager singleton. The callback is never called, and any exception is caught
 * and dropped.
 */
package com.zennefen.daily.action.db;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.ChannelManager;

import java.util.List;
import java.util.Map;

public class SaveInfoChannelByDB extends BaseDBAction {
	private ChannelManager manager;
	
	private List<TopChannel> channels;
	

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			// When params is null, channels keeps the list from an earlier call on this instance,
			// and that list is saved again.
			if (params != null) {
				channels = (List<TopChannel>) params
						.get("news_list_by_web");
			}
			manager = ChannelManager.getInstance();
			manager.saveInfoChannelListByDB(channels);
		} catch (Exception e) {
		}

	}
}
