/*
 * Singleton that fetches newspaper data synchronously through BaseManager.getWebList. Page images
 * are parsed by PaperImgJsonParser, which gets the caller's urlMd5, and history entries by
 * PaperHistoryJsonParser. Both methods rethrow any failure and return the parser's list through an
 * unchecked cast.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.manager.parser.json.PaperHistoryJsonParser;
import com.zennefen.daily.manager.parser.json.PaperImgJsonParser;

import java.util.List;
import java.util.Map;

public class PaperManager extends BaseManager {

	private static PaperManager manager = null;

	/**
	 * The whole method is synchronized, so concurrent first calls get the same instance.
	 */
	public static synchronized PaperManager getInstance() {
		if (manager == null) {
			manager = new PaperManager();
		}
		return manager;
	}

	public List<PaperImage> getPaperImgByWeb(String url,
			Map<String, String> params, String httpType, String urlMd5)
			throws Exception {
		List<PaperImage> newsList = null;
		try {
			newsList = (List<PaperImage>) getWebList(url, params, httpType,
					new PaperImgJsonParser(urlMd5));
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}

	public List<PaperHistory> getPaperHistoryByWeb(String url,
			Map<String, String> params, String httpType) throws Exception {
		List<PaperHistory> newsList = null;
		try {
			newsList = (List<PaperHistory>) getWebList(url, params, httpType,
					new PaperHistoryJsonParser());
		} catch (Exception e) {
			throw e;
		}
		return newsList;

	}

}
