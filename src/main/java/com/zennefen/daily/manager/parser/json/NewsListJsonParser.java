/*
 * Parses a news list response made of a "result" status and a "data" array of groups. Only status
 * code "0" yields a list. It stores the timestamp under the constructor key when that key is
 * non-empty, maps "data" to NewsGroup items, and copies the status title and topic title onto
 * every group. Any other code, a missing status or a parse error returns null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsListJsonParser extends BaseJsonParser{
	/**
	 * Preference key for the timestamp; an empty key skips saving.
	 */
	private String key;
	
	public NewsListJsonParser(String timeKey){
		this.key = timeKey;
	}
	
	@Override
	public List<NewsGroup> getObjectList(String json) {
		List<NewsGroup> newsList=getParse(json);
		return newsList;
	}
	
	public List<NewsGroup> getParse(String transcode) {
		List<NewsGroup> newList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(transcode);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String result = jsonObject.optString("result");
			Gson gson = new Gson();
			Result user = gson.fromJson(result, Result.class);
			// A missing "result" leaves user null, so this throws and the catch returns null.
			String code = user.getCode();
			if("0".equals(code)){
				if(CheckUtils.isNoEmptyStr(key)){
					PreferenceUtils.saveStringPreference(key, user.getTimestamp(), App.getInstance());
				}
				String data = jsonObject.optString("data");
				Type type = new TypeToken<ArrayList<NewsGroup>>() {
				}.getType();
				newList = gson.fromJson(data, type);
				// Example: a status title of "Local" with three groups sets all three titles to
				// "Local"; an empty title or list leaves the groups as Gson built them.
				if(CheckUtils.isNoEmptyStr(user.getTitle()) && CheckUtils.isNoEmptyList(newList)){
					int len = newList.size();
					for(int i=0 ; i<len; i++){
						NewsGroup group = newList.get(i);
						group.setTitle(user.getTitle());
					}
				}
				if(CheckUtils.isNoEmptyStr(user.getTopic_title()) && CheckUtils.isNoEmptyList(newList)){
					int len = newList.size();
					for(int i=0 ; i<len; i++){
						NewsGroup group = newList.get(i);
						group.setTopicTitle(user.getTopic_title());
					}
				}
			} else {
				newList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			newList = null;
		}
		return newList;
	}
}
