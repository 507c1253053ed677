/*
 * Extracts the "data" array from a response object and decodes it with Gson into a list of Log
 * entries. getObject delegates to getParse. A top level that is not an object, or any decoding
 * error, prints the stack trace and returns null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WorkLogListParser extends BaseJsonParser {

	@Override
	public List<Log> getObject(String str) {
		List<Log> workLogList = getParse(str);
		return workLogList;
	}

	public List<Log> getParse(String str) {
		List<Log> workLogList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			String workListStr = jsonEntity.optString("data");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Log>>() {
			}.getType();
			workLogList = gson.fromJson(workListStr, type);
		} catch (Exception ex) {
			ex.printStackTrace();
			workLogList = null;
		}

		return workLogList;
	}

}
