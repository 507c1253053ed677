/*
 * Caches a list of paper-history entries from the params map as one serialized file named by the
 * key, after deleting everything else in the target folder.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SavePaperHistoryByFile extends BaseFileAction {

	private String pDir;
	private String key;
	private ArrayList<PaperHistory> imageList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				imageList = (ArrayList<PaperHistory>) params.get("news_list_by_web");
			}
			// A null or empty list skips both the delete and the write, so an empty result never
			// wipes the previous cache.
			if (!CheckUtils.isEmptyList(imageList)) {
				String path = FileUtils.getDirUrl(pDir);
				FileUtils.delAllFiles(path);
				
				path = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(path, imageList);
				
			}
		} catch (Exception e) {
			
		}
	}

}
