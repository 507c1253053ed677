/*
 * Caches the top-channel list from the params map as a single serialized file named by the key. It
 * clears the target folder first so only the newest list remains.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveTopChannelByFile extends BaseFileAction {

	private String pDir;
	private String key;
	private String menuType;
	private ArrayList<TopChannel> newsList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				menuType = (String) params.get("type");
				newsList = (ArrayList<TopChannel>) params.get("news_list_by_web");
			}
			// Nothing is deleted or written when the list is null or empty.
			if (!CheckUtils.isEmptyList(newsList)) {
				String path = FileUtils.getDirUrl(pDir);
				FileUtils.delAllFiles(path);
				
				// The key alone names the file, so each save overwrites one fixed path.
				path = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(path, newsList);
			}
		} catch (Exception e) {
			
		}
	}

}
