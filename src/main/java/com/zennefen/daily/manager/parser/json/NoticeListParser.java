/*
 * Maps the "data" array of a response to a list of Notice, returned through getObject rather than
 * getObjectList; failures print a stack trace and yield null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.Notice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NoticeListParser extends BaseJsonParser{
	
	@Override
	public List<Notice> getObject(String json) {
		List<Notice> noticeList=getParse(json);
		return noticeList;
	}
	
	public List<Notice> getParse(String content) {
		ArrayList<Notice> newList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String data = jsonObject.optString("data");
			Gson gson = new Gson();
			// The TypeToken keeps the Notice element type at runtime, and Gson builds an ArrayList
			// for this type, which the cast below relies on.
			Type type = new TypeToken<ArrayList<Notice>>() {
			}.getType();
			newList = (ArrayList<Notice>) gson.fromJson(data,
					type);
		} catch (Exception e) {
			e.printStackTrace();
			newList = null;
		}
		return newList;
	}
}
