/*
 * Reads a serialized Cover from file "key" in "path_dir" and reports it to the callback. A null
 * result or any exception gives failure code 3000.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class GetCoverByFile extends BaseFileAction {
	private String key;
	private String pDir;
	private Cover detail;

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
			detail = (Cover) FileUtils
					.unserializeObject(newsPath);
			// 检测本地文件是否有效
			if (detail == null) {
				callback.onFail(3000);
			} else {
				// Unlike the other readers, this one adds the result to the caller's own params
				// map. The callback therefore also sees the "key" and "path_dir" entries that were
				// passed in. A new map is created only when params was null.
				if (params == null) {
					params = new HashMap<String, Object>();
				}
				params.put("detail_by_file", detail);
				callback.onFinish(params);
			}
		} catch (Exception e) {
			callback.onFail(3000);
		}

	}
}
