/*
 * Decodes the whole response text as a JSON array of Question objects, with no "data" wrapper to
 * unwrap first. getObjectList delegates to getParse, which returns null whenever Gson throws.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.Question;

import java.lang.reflect.Type;
import java.util.List;

public class WoDeListJsonParser extends BaseJsonParser {

	@Override
	public List<Question> getObjectList(String str) {
		List<Question> newsList = getParse(str);
		return newsList;
	}

	/**
	 * 返回问题列表
	 * 
	 * @return
	 */
	public List<Question> getParse(String str) {
		List<Question> newsList = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<List<Question>>() {
			}.getType();
			newsList = gson.fromJson(str, type);
		} catch (Exception e) {
			newsList = null;
		}
		return newsList;
	}

}
