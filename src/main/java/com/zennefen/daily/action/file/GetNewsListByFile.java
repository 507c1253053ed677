/*
 * Reads one cached page of NewsGroup items from the file named key, "_" and the page number in
 * "path_dir" (for example, key "news" and page 0 give "news_0"). The list is returned under
 * "news_list_by_file". An empty list, a null result, a missing "page_num" or any other exception
 * reports failure code 3000.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetNewsListByFile extends BaseFileAction {
	private String key;
	private String pDir;
	private int pageNum;
	private ArrayList<NewsGroup> newsList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			// With null params, key, pDir and pageNum keep the values from an earlier call on the
			// same instance; pageNum starts at 0.
			if (params != null) {
				key = (String) params.get("key");
				pageNum = (Integer) params.get("page_num");
				pDir = (String) params.get("path_dir");
			}

			// 读取文件
			String newsPath = FileUtils.getFileUrl(pDir, key + "_" + pageNum);
			newsList = (ArrayList<NewsGroup>) FileUtils
					.unserializeObject(newsPath);
			// 检测本地文件是否有效
			if (CheckUtils.isEmptyList(newsList)) {
				callback.onFail(3000);
			} else {
				Map<String, Object> cbParams = new HashMap<String, Object>();
				cbParams.put("news_list_by_file",
						newsList);
				callback.onFinish(cbParams);
			}
		} catch (Exception e) {
			callback.onFail(3000);
		}

	}
}
