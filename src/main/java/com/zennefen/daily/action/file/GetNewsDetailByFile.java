/*
 * Reads a cached news detail, stored as a String, from a file in "path_dir" named "news_detail"
 * followed by the "type" value. For example, type "5" gives "news_detail5". A null or empty
 * string, or any exception, reports failure code 3000.
 */
package com.zennefen.daily.action.file;

import android.content.Context;
import android.text.TextUtils;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class GetNewsDetailByFile extends BaseFileAction {
	private String type;
	private String pDir;
	private String detail;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			// A null type is concatenated as the text "null", so the lookup still runs against
			// "news_detailnull".
			if (params != null) {
				type = (String) params.get("type");
				pDir = (String) params.get("path_dir");
			}

			// 读取文件
			String newsPath = FileUtils.getFileUrl(pDir, "news_detail" + type);
			// The stored object must be a String; any other type raises ClassCastException, which
			// is reported as 3000.
			detail = (String) FileUtils
					.unserializeObject(newsPath);
			// 检测本地文件是否有效
			if (TextUtils.isEmpty(detail)) {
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
