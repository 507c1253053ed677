package com.zennefen.daily.manager;

import com.zennefen.daily.manager.parser.json.XWBLResultJsonParser;

import java.util.Map;

/**
 * 新闻爆料提交
 */
public class XWBLManager extends BaseManager {
	private static XWBLManager manager = null;

	public static synchronized XWBLManager getInstance() {
		if (null == manager)
			manager = new XWBLManager();
		return manager;
	}

	/**
	 * 提交爆料，返回 code、err、timestamp
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> submitXWBLMsg(String url, Map<String, String> params, String httpType)
			throws Exception {
		try {
			return (Map<String, String>) this.getWebObj(url, params, httpType,
					new XWBLResultJsonParser());
		} catch (Exception e) {
			throw e;
		}
	}
}
