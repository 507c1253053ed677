/*
 * Caches a news-detail string from the params map as a single serialized file, replacing whatever
 * the target folder held before.
 */
package com.zennefen.daily.action.file;

import android.content.Context;
import android.text.TextUtils;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.utils.FileUtils;

import java.util.Map;

public class SaveNewsDetailByFile extends BaseFileAction {

	private String pDir;
	private String detail;
	private String type;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				type = (String) params.get("type");
				detail = (String) params.get("detail_by_web");
			}
			// A null or empty detail leaves the existing cache untouched, because nothing is
			// deleted or written.
			if (!TextUtils.isEmpty(detail)) {
				String path = FileUtils.getDirUrl(pDir);
				FileUtils.delAllFiles(path);
				
				// The file name is news_detail followed by the type, so type "2" gives
				// news_detail2.
				path = FileUtils.getFileUrl(pDir, "news_detail" + type);
				FileUtils.serializeObject(path, detail);
			}
		} catch (Exception e) {
			
		}
	}

}
