/*
 * Submits feedback to the given URL with the given parameters and HTTP method, and returns the map
 * that ResultJsonParser builds from the reply.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.manager.parser.json.ResultJsonParser;

import java.util.Map;

public class FeedBackManager extends BaseManager {
	private static FeedBackManager manager = null;

	public static synchronized FeedBackManager getInstance() {
		if (null == manager)
			manager = new FeedBackManager();
		return manager;
	}

	/**
	 * 提交反馈意见
	 * */
	@SuppressWarnings("unchecked")
	public Map<String,Object> submitFeedBackMsg(String url,Map<String,String> map,String httpType) throws Exception{
		try {	
			// The parser result is cast to a Map without a check; exceptions reach the caller
			// unchanged.
			return (Map<String,Object>) this.getWebObj(url, map, httpType, new ResultJsonParser());
		} catch (Exception e) {
			throw e;
		}
	}
}
