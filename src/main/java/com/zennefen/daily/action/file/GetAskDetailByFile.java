/*
 * Reads one serialized Ask from the file named by "key" inside the "path_dir" directory and passes
 * it on under "detail_by_file". A null result, or any exception such as a stored object of another
 * type, reports failure code 3000.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Ask;
import com.zennefen.daily.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class GetAskDetailByFile extends BaseFileAction {
	private String key;
	private String pDir;
	private Ask detail;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			// With null params, key and pDir keep the values from an earlier call on this
			// instance.
			if (params != null) {
				key = (String) params.get("key");
				pDir = (String) params.get("path_dir");
			}

			// 读取文件
			String newsPath = FileUtils.getFileUrl(pDir, key);
			detail = (Ask) FileUtils
					.unserializeObject(newsPath);
			// 检测本地文件是否有效
			if (detail == null) {
				callback.onFail(3000);
			} else {
				Map<String, Object> cbParams = new HashMap<String, Object>();
				cbParams.put("detail_by_file", detail);
				callback.onFinish(cbParams);
			}
		} catch (Exception e) {
			callback.onFail(3000);
		}

	}
}
