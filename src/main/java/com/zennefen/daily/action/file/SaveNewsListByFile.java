/*
 * Writes one page of a news-group list as its own serialized file. When the first page arrives, it
 * clears the folder so pages from an earlier listing do not sit beside the new ones.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveNewsListByFile extends BaseFileAction {

	private String pDir;
	private String key;
	private ArrayList<NewsGroup> newsList;
	private int pageNum;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				pageNum = (Integer) params.get("page_num");
				newsList = (ArrayList<NewsGroup>) params.get("news_list_by_web");
			}
			if (!CheckUtils.isEmptyList(newsList)) {
				// Page 0 starts a fresh listing, so every earlier page file is deleted first.
				if (pageNum == 0) {
					String path = FileUtils.getDirUrl(pDir);
					FileUtils.delAllFiles(path);
				}
				// Files are named key_page; key "list" and page 2 give list_2.
				String path = FileUtils.getFileUrl(pDir, key + "_" + pageNum);
				FileUtils.serializeObject(path, newsList);

			}
		} catch (Exception e) {
			
		}
	}

}
