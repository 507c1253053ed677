/*
 * Loads a cached PaperHistory list from file "key" in directory "path_dir" and hands it to the
 * callback under "news_list_by_file". An empty or null list, or any exception, reports failure
 * code 3000.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetPaperHistoryByFile extends BaseFileAction {
	private String key;
	private String pDir;
	private ArrayList<PaperHistory> imageList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				key = (String) params.get("key");
				pDir = (String) params.get("path_dir");
			}

			// 读取文件
			String newsPath = FileUtils.getFileUrl(pDir, key);

			// Only the outer ArrayList type is checked by this cast; wrong element types surface
			// later where the list is used.
			imageList = (ArrayList<PaperHistory>) FileUtils
					.unserializeObject(newsPath);
			// 检测本地文件是否有效
			if (CheckUtils.isEmptyList(imageList)) {
				callback.onFail(3000);
			} else {
				Map<String, Object> cbParams = new HashMap<String, Object>();
				cbParams.put("news_list_by_file",
						imageList);
				callback.onFinish(cbParams);
			}
		} catch (Exception e) {
			callback.onFail(3000);
		}

	}
}
