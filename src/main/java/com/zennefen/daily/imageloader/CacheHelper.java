/*
 * Derives the stored file name for an image URL by passing the URL to StringUtils.getMD5Str and
 * returning that string.
 */
package com.zennefen.daily.imageloader;

import com.zennefen.daily.utils.StringUtils;

/**
 * 缓存控制
 * 
 */
public class CacheHelper {

	/**
	 * 根据url直接获取存储在SD卡的文件名
	 */
	public static String getFileNameFromUrl(String url) {
		String filename = StringUtils.getMD5Str(url);
		return filename;
	}

}
