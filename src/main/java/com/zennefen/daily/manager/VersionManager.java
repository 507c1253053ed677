/*
 * Fetches version and recommendation data by handing each request to BaseManager's getWebObj with
 * a matching JSON parser and casting the result. getInstance lazily creates one shared instance
 * under a class-level lock.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.entry.Recommend;
import com.zennefen.daily.entry.Version;
import com.zennefen.daily.manager.parser.json.RecommendJsonParser;
import com.zennefen.daily.manager.parser.json.VersionJsonParser;

import java.util.Map;

/**
 * 获取版本管理
 * 
 */
public class VersionManager  extends BaseManager
{
	private static VersionManager manager = null;
	
	public static synchronized VersionManager getInstance()
	{
		if (manager == null)
		{
			manager = new VersionManager();
		}
		return manager;
	}
	
	/**
	 * Any exception from the request or parsing is rethrown unchanged, and the cast assumes
	 * VersionJsonParser yields a Version.
	 */
	public Version getVersionByWeb(String url, Map<String, String> content,
			String httpType) throws Exception
	{
		Version version = null;
		try
		{
			version = (Version) getWebObj(url, content, httpType,
					new VersionJsonParser());
		}
		catch (Exception e)
		{
			throw e;
		}
		return version;
	}
	
	public Recommend getRecommendByWeb(String url, Map<String, String> content,
			String httpType) throws Exception
	{
		Recommend  version = null;
		try
		{
			version = (Recommend) getWebObj(url, content, httpType,
					new RecommendJsonParser());
		}
		catch (Exception e)
		{
			throw e;
		}
		return version;
	}

}
