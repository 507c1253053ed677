/*
 * Turns a response whose top-level object holds a "data" array into a list of SearchResult by
 * reading "data" back as text and decoding it with Gson; getObject only delegates to getParse.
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

public class SearchResultParser extends BaseJsonParser {

	@Override
	public List<SearchResult> getObject(String str) {
		List<SearchResult> searchList = getParse(str);
		return searchList;
	}

	public List<SearchResult> getParse(String str) {
		List<SearchResult> searchList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			// optString returns an empty string when "data" is absent, so a missing key reaches
			// Gson instead of throwing here; any exception ends in null.
			String searchStr = jsonEntity.optString("data");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<SearchResult>>() {
			}.getType();
			searchList = gson.fromJson(searchStr, type);
		} catch (Exception ex) {
			ex.printStackTrace();
			searchList = null;
		}

		return searchList;
	}

}
