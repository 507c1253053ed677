/*
 * Maps the "data" array of a response to a list of SearchResult. The list comes from getObject
 * rather than getObjectList, so callers must use getObject here.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.SearchResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

// 搜索结果列表
public class SearchResultListParser extends BaseJsonParser {

    @Override
    public List<SearchResult> getObject(String json) {
        List<SearchResult> searchResultList = getParse(json);
        return searchResultList;
    }
    
    public List<SearchResult> getParse(String content) {
	    ArrayList<SearchResult> newList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String data = jsonObject.optString("data");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<SearchResult>>() {
			}.getType();
			// Gson builds an ArrayList for this type token, which the cast depends on.
			newList = (ArrayList<SearchResult>) gson.fromJson(data,
					type);
		} catch (Exception e) {
			// Any exception, including a top level that is not an object, prints a stack trace and
			// yields null.
			e.printStackTrace();
			newList = null;
		}
		return newList;
	}
}
