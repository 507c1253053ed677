/*
 * Writes the Ask found under "detail_by_web" to file "key" in "path_dir", the file
 * GetAskDetailByFile reads back. The callback is never called, and exceptions are dropped.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Ask;
import com.zennefen.daily.utils.FileUtils;

import java.util.Map;

public class SaveAskDetailByFile extends BaseFileAction {
	private String pDir;
	private String key;
	private Ask detail;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				detail = (Ask) params
						.get("detail_by_web");
			}
			// With no detail, the existing file is left as it is, whereas SaveCoverByFile deletes
			// it in that case.
			if (detail != null) {
				String newsPath = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(newsPath,
						detail);
			}

		} catch (Exception e) {
		}

	}
}
