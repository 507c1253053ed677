/*
 * Singleton that fetches a news list synchronously through BaseManager.getWebList and parses it
 * into NewsGroup entries with NewsListJsonParser. The caller's urlMd5 goes to the parser, and any
 * failure is rethrown.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.manager.parser.json.NewsListJsonParser;

import java.util.List;
import java.util.Map;

public class NewsListManager extends BaseManager {

	private static NewsListManager manager = null;

	public static synchronized NewsListManager getInstance() {
		if (manager == null) {
			manager = new NewsListManager();
		}
		return manager;
	}

	public List<NewsGroup> getNewsListByWeb(String url,
			Map<String, String> params, String httpType, String urlMd5)
			throws Exception {
		List<NewsGroup> newsList = null;
		try {
			newsList = (List<NewsGroup>) getWebList(url, params, httpType,
					new NewsListJsonParser(urlMd5));
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}

}
