/*
 * Caches a list of paper images as one serialized file per date, named key_date. It deletes
 * nothing first, so files for different dates accumulate side by side in the folder.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SavePaperImgByFile extends BaseFileAction {

	private String pDir;
	private String date;
	private String key;
	private ArrayList<PaperImage> imageList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		try {
			if (params != null) {
				pDir = (String) params.get("path_dir");
				key = (String) params.get("key");
				// The "page_num" entry carries the date as a String here, so callers must store a
				// String, not an Integer, under that key.
				date = (String) params.get("page_num");
				imageList = (ArrayList<PaperImage>) params.get("news_list_by_web");
			}
			if (!CheckUtils.isEmptyList(imageList)) {
				String path = FileUtils.getFileUrl(pDir, key + "_" + date);
				FileUtils.serializeObject(path, imageList);
			}
		} catch (Exception e) {
			
		}
	}

}
