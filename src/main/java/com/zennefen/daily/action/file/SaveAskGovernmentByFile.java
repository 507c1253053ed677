/*
 * Caches the AskGovernment list from "news_list_by_web" as file "key" in "path_dir", the location
 * GetAskGovernmentByFile reads. The callback is never called, and any exception is dropped.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveAskGovernmentByFile extends BaseFileAction {
	private String pDir;
	private String key;
	private ArrayList<AskGovernment> imageList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				imageList = (ArrayList<AskGovernment>) params
						.get("news_list_by_web");
			}
			// An empty or null list skips both the clearing and the write, so the old cache stays
			// in place.
			if (!CheckUtils.isEmptyList(imageList)) {

				// The directory is passed to delAllFiles first and the list is written afterwards.
				// Doing these the other way round could remove the file just written.
				String path = FileUtils.getDirUrl(pDir);
				FileUtils.delAllFiles(path);
				String newsPath = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(newsPath,
						imageList);
			}

		} catch (Exception e) {
		}

	}
}
