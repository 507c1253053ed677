/*
 * Extracts the "data" array from a response object and decodes it with Gson into a list of
 * WorkListEntry items. getObject delegates to getParse, and any exception prints its stack trace
 * and yields null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.WorkListEntry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WorkNewsListParser extends BaseJsonParser {

	@Override
	public List<WorkListEntry> getObject(String str) {
		List<WorkListEntry> workTaskList = getParse(str);
		return workTaskList;
	}

	public List<WorkListEntry> getParse(String str) {
		List<WorkListEntry> workTaskList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			// A missing "data" key yields an empty string from optString here, not an exception.
			String workListStr = jsonEntity.optString("data");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<WorkListEntry>>() {
			}.getType();
			workTaskList = gson.fromJson(workListStr, type);
		} catch (Exception ex) {
			ex.printStackTrace();
			workTaskList = null;
		}

		return workTaskList;
	}

}
