/*
 * Extracts the "data" array from a response object and decodes it with Gson into a list of Task
 * items. getObject delegates to getParse. A top level that is not an object, or any decoding
 * error, prints the stack trace and returns null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.Task;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WorkTaskListParser extends BaseJsonParser {

	@Override
	public List<Task> getObject(String str) {
		List<Task> workTaskList = getParse(str);
		return workTaskList;
	}

	public List<Task> getParse(String str) {
		List<Task> workTaskList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			String workListStr = jsonEntity.optString("data");
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Task>>() {
			}.getType();
			workTaskList = gson.fromJson(workListStr, type);
		} catch (Exception ex) {
			ex.printStackTrace();
			workTaskList = null;
		}

		return workTaskList;
	}

}
