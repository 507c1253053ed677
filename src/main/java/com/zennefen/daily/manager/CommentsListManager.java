/*
 * Builds comment-list URLs for one item and returns the raw response text from the inherited web
 * loader, for either the newest or the hot comments.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;

public class CommentsListManager extends BaseManager {

	private static CommentsListManager manager = null;
	public static final String KEY_MAXID="maxid";
	public static final String KEY_ITEMID="itemid";
	public static final String KEY_PRAISE="praise";
	public static final String KEY_TAGID="tagid";
	public static final String KEY_JSONSTR="jsonstr";
	
	public static synchronized CommentsListManager getInstance() {
		if(null == manager)
			manager = new CommentsListManager() ;
		return manager ;
	}
	
	/**
	 * 获取网络指定id的评论json字符串
	 * @throws Exception 
	 */
	public String getNewCommentsJsonByWeb(Object ... args) throws Exception
	{
		// args must hold at least three Strings or nulls; fewer throws
		// ArrayIndexOutOfBoundsException, and a non-String value throws ClassCastException.
		String newsId = (String) args[0];
		String maxId = (String)args[1];
		String tagId = (String) args[2];
		String url = MessageFormat.format("http://appuser.example/i/comments/commentlist.json?itemid={0}",newsId);
		// Example: item "42" with max id "100" yields a URL ending "?itemid=42&maxid=100"; with an
		// empty max id the URL stops after itemid=42.
		if(CheckUtils.isNoEmptyStr(maxId))
		     url+="&maxid="+maxId;
		try {
			return getWebString(url, null, "GET");
		} catch (Exception e) {
			// Rethrown unchanged, so network failures reach the caller.
			throw e;
		}
		
	}
	
	/**
	 * 获取网络指定id的热门评论json字符串
	 * @throws Exception 
	 */
	public String getHotCommentsJsonByWeb(Object ... args) throws Exception
	{
		String newsId = (String) args[0];
		String maxId = (String)args[1];
		String tagId = (String) args[2];
		String url = MessageFormat.format("http://appuser.example/i/comments/hotcomments.json?itemid={0}",newsId);
		if(CheckUtils.isNoEmptyStr(maxId))
		     url+="&maxid="+maxId;
		try {
			return getWebString(url, null, "GET");
		} catch (Exception e) {
			throw e;
		}
	}

}
