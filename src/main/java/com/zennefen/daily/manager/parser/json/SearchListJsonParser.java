/*
 * Maps the "data" array of a response to a list of SearchListEntry, exposed through getObjectList;
 * the private getParser returns null on any failure.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.SearchListEntry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

//搜索词列表
public class SearchListJsonParser extends BaseJsonParser{
	
	@Override
	public List<SearchListEntry> getObjectList(String json) {
		ArrayList<SearchListEntry> arrayList=getParser(json);
		return arrayList;
	}
	
	private ArrayList<SearchListEntry> getParser(String content) {
		ArrayList<SearchListEntry> list=null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// optString turns the nested array back into JSON text so Gson can read it; a missing
			// key gives an empty string and a null list.
			String keyWords = jsonObject.optString("data");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<SearchListEntry>>() {}.getType();
			list=gson.fromJson(keyWords, type );
		} catch (Exception e) {
			list=null;
		}
		return list;
	}
}
