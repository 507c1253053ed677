/*
 * Fetches news detail JSON from the server, caches it per item id in a serialized file, and reads
 * it back or turns it into a NewsDetail. Before caching, errorCode reads the "result" object's
 * code and records a timestamp or "0" in the preference "detail_<newsId>". Only replies whose code
 * is "0" or starts with "-" are written to the cache file. Survey choices are kept in separate
 * per-news files.
 */
package com.zennefen.daily.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.manager.parser.json.NewsDetailJsonParser;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.text.MessageFormat;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsDetailManager extends BaseManager {

	public static final String KEY_TAGID = "tagid";
	public static final String KEY_ITEMID = "itemid";
	public static final String KEY_COMMENTEXT = "commentext";
	public static final String KEY_TYPE = "source_type";
	public static final String KEY_TIMESTAMP = "timestamp";

	/**
	 * 新闻详情有更新
	 */
	public static final int HAS_NEW_DATA = 0;

	/**
	 * 新闻详情无更新
	 */
	public static final int NO_UPDATE = 1;

	/**
	 * 错误行为处理
	 */
	public static final int ERROR = -1;

	private static NewsDetailManager manager = null;

	public static synchronized NewsDetailManager getInstance() {
		if (manager == null) {
			manager = new NewsDetailManager();
		}
		return manager;
	}

	/**
	 * 新闻详情（包括文字、图片、视频）
	 */
	public NewsDetail getNewsDetailObj(String jsonStr) throws Exception {
		NewsDetail result = null;
		try {
			NewsDetailJsonParser newsDetailJsonParser = new NewsDetailJsonParser();
			result = (NewsDetail) newsDetailJsonParser.getObject(jsonStr);
		} catch (Exception e) {

		}
		return result;

	}

	/**
	 * Expects six strings in this order: itemid, itemType, lastNum, tagId, timeStamp, paperName.
	 */
	public String getNewsDetailJsonByWeb(Object... params) throws Exception {
		String itemid = (String) params[0];
		String itemType = (String) params[1];
		String lastNum = (String) params[2];
		String tagId = (String) params[3];
		String timeStamp = (String) params[4];
		String paperName = (String) params[5];

		String url = "";
		// Item types "9" and "17" use the live info endpoint and every other type uses the content
		// detail endpoint; both receive the strings as given, e.g. tagId "12" and itemid "12_345"
		// give "...?tagid=12&itemid=12_345".
		if ("9".equals(itemType) || "17".equals(itemType)) {
			url = MessageFormat.format(
					"http://appuser.news.example/i/live/info.json?tagid={0}&itemid={1}",
					tagId, itemid);
		} else {
			url = MessageFormat.format(
					"http://appuser.news.example/i/content/getdetail.json?tagid={0}&itemid={1}",
					tagId, itemid);
		}
		if (CheckUtils.isNoEmptyStr(paperName)) {
			url = url + "&paperename=" + paperName;
		}
		String jsonStr = null;
		try {
			jsonStr = getWebString(url, null, "GET");
			// Caching happens before returning, so a fresh download also updates the file that
			// getNewsDetailJsonByFile reads and the timestamp preference.
			saveNewsDetailJson(jsonStr, itemid);
		} catch (Exception e) {
			throw e;
		}
		return jsonStr;
	}

	/**
	 * Reads back the string that saveNewsDetailJson stored under the same news_detail path for
	 * params[0].
	 */
	public String getNewsDetailJsonByFile(Object... params) {
		String itemid = (String) params[0];
		String newsPath = FileUtils.getFileUrl("news_detail", itemid);
		String newsJson = (String) FileUtils.unserializeObject(newsPath);
		return newsJson;
	}

	public void saveNewsDetailJson(String jsonStr, String newsId) {
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				int errorcode = errorCode(jsonStr, newsId);
				// Example: a reply with code "0" (HAS_NEW_DATA) or "-3" (ERROR) is cached; code
				// "1", or a reply that fails to parse, gives NO_UPDATE and leaves the old cache
				// file in place.
				if (errorcode == 0 || errorcode == -1) {
					String newsPath = FileUtils.getFileUrl("news_detail",
							newsId);
					FileUtils.serializeObject(newsPath, jsonStr);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveSuveryId(String newsId, String id) {
		String filePath = FileUtils.getCollectFileUrl("suvery_record_" + newsId);
		FileUtils.serializeObject(filePath, id);
	}

	public String getSelectedSuveryId(String newsId) {
		String filePath = FileUtils.getCollectFileUrl("suvery_record_" + newsId);
		return (String) FileUtils.unserializeObject(filePath);
	}

	/**
	 * 错误分解
	 * 
	 * @param jsonStr
	 * @param newsId
	 * @return 0 有更新，-1 错误，否则无更新
	 * 
	 */
	public int errorCode(String jsonStr, String newsId) {
		// NO_UPDATE is returned for an empty string, an unparseable reply, and any code other than
		// "0" or a negative one.
		int result = NO_UPDATE;
		String spName = "detail_" + newsId;
		if (TextUtils.isEmpty(jsonStr)) {
			PreferenceUtils.saveStringPreference(spName, "0", App.getInstance());
		} else {
			try {
				JSONTokener jsonParser = new JSONTokener(jsonStr);
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
				// 获取json中便是数据部分
				String code_str = jsonObject.optString("result");

				Gson gson = new Gson();
				Result Item = gson.fromJson(code_str, Result.class);
				String code = Item.getCode();
				// Code "0" stores the server timestamp, a code starting with "-" stores "0", and
				// any other code also stores the timestamp but reports NO_UPDATE.
				if (!TextUtils.isEmpty(code) && "0".equals(code)) {
					result = HAS_NEW_DATA;
					PreferenceUtils.saveStringPreference(spName,
							Item.getTimestamp(), App.getInstance());
				} else if (!TextUtils.isEmpty(code) && code.startsWith("-")) {
					result = ERROR;
					PreferenceUtils.saveStringPreference(spName, "0",
							App.getInstance());
				} else {
					PreferenceUtils.saveStringPreference(spName,
							Item.getTimestamp(), App.getInstance());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 数据解析异常
				PreferenceUtils.saveStringPreference(spName, "0",
						App.getInstance());
			}

		}
		return result;
	}

	/**
	 * Takes five parameters, with paperName at index 4 rather than 5 as in getNewsDetailJsonByWeb;
	 * it always uses the content detail endpoint, does not cache, and returns null if the request
	 * fails.
	 */
	public String getNewsJson(Object... params) throws Exception {
		String jsonStr = null;

		HashMap<String, String> urlparams = new HashMap<String, String>();
		String itemid = (String) params[0];
		String itemType = (String) params[1];
		String lastNum = (String) params[2];
		String tagId = (String) params[3];
		String paperName = (String) params[4];

		String url = MessageFormat.format(
				"http://appuser.news.example/i/content/getdetail.json?tagid={0}&itemid={1}",
				tagId, itemid);
		if (CheckUtils.isNoEmptyStr(paperName)) {
			url = url + "&paperename=" + paperName;
		}
		try {
			jsonStr = getWebString(url, null, "GET");
		} catch (Exception e) {

		}

		return jsonStr;
	}

}
