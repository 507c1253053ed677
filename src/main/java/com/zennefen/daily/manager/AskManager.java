/*
 * Singleton manager for the ask (Q&A) feature, turning server responses into entry objects. The
 * list and object fetches hand a URL, parameters and an HTTP method to BaseManager's getWebList or
 * getWebObj with a matching JSON parser and rethrow any failure. submitAskMsg and the comment
 * methods instead swallow errors and return null. Comments are posted through the shared HttpBot
 * and parsed with HttpParseUtils; comment lists are fetched through CommentsListManager and parsed
 * with AskCommentJsonParser.
 */
package com.zennefen.daily.manager;

import android.content.Context;

import com.zennefen.daily.entry.Ask;
import com.zennefen.daily.entry.AskCommentGroup;
import com.zennefen.daily.entry.AskDomains;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.http.HttpParseUtils;
import com.zennefen.daily.manager.parser.json.AskCommentJsonParser;
import com.zennefen.daily.manager.parser.json.AskDonmainsJsonParser;
import com.zennefen.daily.manager.parser.json.AskGovernmentJsonParser;
import com.zennefen.daily.manager.parser.json.AskJsonParser;
import com.zennefen.daily.manager.parser.json.AskResultJsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提问
 * 
 */
public class AskManager extends BaseManager {


	/**
	 * Lazily created by getInstance; the public constructor still allows other instances.
	 */
	private static AskManager manager = null;

	public AskManager() {
		super();
	}

	/**
	 * synchronized so two threads racing on the first call cannot create two managers.
	 */
	public static synchronized AskManager getInstance() {
		if (manager == null) {
			manager = new AskManager();
		}
		return manager;
	}
	/**分类问题
	 */
	public List<AskDomains> getDomainsByWeb(String url,Map<String, String> params, String httpType) throws Exception {
		List<AskDomains> newsList;
		try {
			// getWebList returns a raw List, so the element type is unchecked and depends entirely
			// on the parser passed in.
			List list = getWebList(url,params,httpType, new AskDonmainsJsonParser());
			newsList = list;
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}
	
	/**党委
	 */
	public List<AskGovernment> getForumByWeb(String url,Map<String, String> params, String httpType) throws Exception {
		List<AskGovernment> newsList;
		try {
			List list = getWebList(url,params,httpType, new AskGovernmentJsonParser());
			newsList = list;
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}
	/**政务列表
	 */
	public List<Ask> getAskListByWeb(String url,Map<String, String> params, String httpType)throws Exception {
		List<Ask> newsList;
		try {
			List list = getWebList(url,params,httpType, new AskJsonParser());
			newsList = list;
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}
	public Ask getAskByWeb(String url,Map<String, String> params, String httpType)throws Exception {
		Ask news;
		try {
			// If the parser yields something other than an Ask, the cast throws
			// ClassCastException, which the catch rethrows.
			Object object = getWebObj(url,params, httpType, new AskJsonParser());
			news = (Ask) object;
		} catch (Exception e) {
			throw e;
		}
		return news;
	}
	/**发送政务信息
	 */
	public Map<String, String> submitAskMsg(String url,Map<String, String> params, String httpType) throws Exception {
		// Unlike its siblings, this method returns null on any failure instead of throwing.
		Map<String, String> result = null;
		try {
			Object object = getWebObj(url, params,httpType, new AskResultJsonParser());
			result = (Map<String, String>) object;
		} catch (Exception e) {
		}
		return result;
	}
	public Result submitComment(Context context,String id,String content,String tagid,String uid) {
		Result result= null;
		
		try {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("uid", uid);
			param.put("itemid", id);
			param.put("content", content);
			param.put("tagid",tagid);
			String resultStr =null;
			String httpUrl = "http://appuser.example/i/comments/comment.json";
			// Uses the shared HttpBot instance rather than the freshly configured one from
			// getHttpBot.
			resultStr = HttpBot.getInstance().post(httpUrl, param);
			// Any failure in posting or parsing is printed and leaves the result null.
			result = HttpParseUtils.parseResult(resultStr);
		} catch (Exception e) {
			  e.printStackTrace();
		}
		return result;
	}
	
	public AskCommentGroup getCommentListByWeb(Context context,String id,String lastId,String tagId) {
		AskCommentGroup commentGroup = null;
		try {
			String json = CommentsListManager.getInstance().getNewCommentsJsonByWeb(id,lastId, tagId);
			// Any failure in fetching, parsing or casting leaves the group null.
			Object object = new AskCommentJsonParser().getObject(json);
			commentGroup = (AskCommentGroup) object;
		} catch (Exception e) {
		}
		return commentGroup;
	}

}
