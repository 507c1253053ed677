/*
 * Caches one page of Ask items from "news_list_by_web" as the file key, "_" and page number in
 * "path_dir", matching the names GetAskListByFile reads. The callback is never called, and
 * exceptions are dropped.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Ask;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveAskListByFile extends BaseFileAction {
	private String pDir;
	private String key;
	private int pageNum;
	private ArrayList<Ask> newsList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				pageNum = (Integer) params.get("page_num");
				newsList = (ArrayList<Ask>) params
						.get("news_list_by_web");
			}
			if (!CheckUtils.isEmptyList(newsList)) {
				// Page 0 starts a fresh set by clearing the directory first. For example, saving
				// pages 0 and then 1 with key "k" leaves "k_0" and "k_1", with no older pages
				// alongside them.
				if (pageNum == 0) {
					String path = FileUtils.getDirUrl(pDir);
					FileUtils.delAllFiles(path);
				}
				String newsPath = FileUtils.getFileUrl(pDir, key + "_" + pageNum);
				FileUtils.serializeObject(newsPath,
						newsList);
			}

		} catch (Exception e) {
		}

	}
}
