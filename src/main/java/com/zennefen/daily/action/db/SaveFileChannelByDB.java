/*
 * Takes a TopChannel list from params under "page_list_by_web" and fetches the ChannelManager
 * singleton. If either step throws, the callback receives failure code 3000; otherwise the
 * callback is not called at all.
 */
package com.zennefen.daily.action.db;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.ChannelManager;

import java.util.List;
import java.util.Map;

public class SaveFileChannelByDB extends BaseDBAction {
	private ChannelManager manager;
	
	
	private List<TopChannel> channels;
	

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				// The generic cast is unchecked, so only a value that is not a List at all fails
				// here.
				channels = (List<TopChannel>) params
						.get("page_list_by_web");
			}
			manager = ChannelManager.getInstance();
		} catch (Exception e) {
			callback.onFail(3000);
		}

	}
}
