/*
 * Turns the "data" array of a response into a String array by stripping JSON brackets and quotes
 * and splitting on commas; it returns null when data is empty or parsing fails.
 */
package com.zennefen.daily.manager.parser.json;

import com.zennefen.daily.utils.CheckUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class KeywordJsonParser extends BaseJsonParser{
	
	@Override
	public Object getObject(String json) {
		String[] keyWord=getParser(json);
		return keyWord;
	}

	private String[] getParser(String content) {
		String[] list=null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String keyWords = jsonObject.optString("data");
			if(!CheckUtils.isEmptyStr(keyWords)){
				// Example: data ["a","b"] loses its brackets and quotes to become a,b, which
				// splits into {"a","b"}.
				keyWords=keyWords.replace("[", "");
				keyWords=keyWords.replace("]", "");
				keyWords=keyWords.replace("\"", "");
				list=keyWords.split(",");
			}
		} catch (Exception e) {
			list=null;
		}
		return list;
	}
}
