/*
 * Reads one cached page of Question items from the file named key, "_" and the page number in
 * "path_dir". Key "q" with page 1 reads "q_1". Unlike the other list readers, the result goes
 * under "news_wode_by_file". An empty list or any exception reports failure code 3000.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Question;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetWoDeListByFile extends BaseFileAction {
	private String key;
	private String pDir;
	private int pageNum;
	private ArrayList<Question> newsList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				key = (String) params.get("key");
				// A missing or null "page_num" fails on unboxing, which the catch reports as 3000.
				pageNum = (Integer) params.get("page_num");
				pDir = (String) params.get("path_dir");
			}

			// 读取文件
			String newsPath = FileUtils.getFileUrl(pDir, key + "_" + pageNum);
			newsList = (ArrayList<Question>) FileUtils
					.unserializeObject(newsPath);
			// 检测本地文件是否有效
			if (CheckUtils.isEmptyList(newsList)) {
				callback.onFail(3000);
			} else {
				Map<String, Object> cbParams = new HashMap<String, Object>();
				cbParams.put("news_wode_by_file",
						newsList);
				callback.onFinish(cbParams);
			}
		} catch (Exception e) {
			callback.onFail(3000);
		}

	}
}
