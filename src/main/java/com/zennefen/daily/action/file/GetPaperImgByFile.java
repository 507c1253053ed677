/*
 * Reads the cached PaperImage list for one entry from a file named key, "_" and the String stored
 * under "page_num". For example, key "img" and "page_num" "d1" give "img_d1". A non-empty list is
 * returned under "news_list_by_file"; otherwise failure code 3000.
 */
package com.zennefen.daily.action.file;

import android.content.Context;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetPaperImgByFile extends BaseFileAction {
	private String key;
	private String pDir;
	private String date;
	private ArrayList<PaperImage> imageList;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener callback) {
		try {
			if (params != null) {
				key = (String) params.get("key");
				pDir = (String) params.get("path_dir");
				// Here "page_num" must hold a String, not an Integer as in the paged list readers.
				// An Integer value throws ClassCastException and ends in failure code 3000.
				date = (String) params.get("page_num");
			}

			// 读取文件
			String newsPath = FileUtils.getFileUrl(pDir, key + "_" + date);

			imageList = (ArrayList<PaperImage>) FileUtils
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
