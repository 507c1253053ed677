/*
 * Fetches the user's question list through BaseManager's getWebList with WoDeListJsonParser, using
 * one lazily created shared instance.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.entry.Question;
import com.zennefen.daily.manager.parser.json.WoDeListJsonParser;

import java.util.List;
import java.util.Map;

/**
 * 获取我的问题列表
 * 
 */
public class WoDeListManager extends BaseManager
{
	private static WoDeListManager manager = null;
	
	public static synchronized WoDeListManager getInstance()
	{
		if (manager == null)
		{
			manager = new WoDeListManager();
		}
		return manager;
	}
	
	/**
	 * The unchecked cast assumes the parser produced Question items; failures reach the caller
	 * unchanged.
	 */
	public List<Question> getWoDeListByWeb(String url, Map<String, String> content,
			String httpType) throws Exception
	{
		List<Question> list = null;
		try
		{
			list = (List<Question>) getWebList(url, content, httpType,
					new WoDeListJsonParser());
		}
		catch (Exception e)
		{
			throw e;
		}
		return list;
	}
	
}
