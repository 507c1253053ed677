/*
 * Keeps the file "key" in "path_dir" in step with the Cover under "detail_by_web". A Cover is
 * serialized there, while a null one deletes the file, so GetCoverByFile then reports failure.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.MLog;

import java.util.Map;

public class SaveCoverByFile extends BaseFileAction {
	private String pDir;
	private String key;
	private Cover detail;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				detail = (Cover) params
						.get("detail_by_web");
			}
			// The path is built before the null check because both branches need it: one to delete
			// the file, the other to write it.
			String newsPath = FileUtils.getFileUrl(pDir, key);
			if (detail == null) {
				MLog.i("SaveCoverByFile detail==null");
				FileUtils.delFile(newsPath);
			} else {
				FileUtils.serializeObject(newsPath,
						detail);
			}

		} catch (Exception e) {
		}

	}
}
