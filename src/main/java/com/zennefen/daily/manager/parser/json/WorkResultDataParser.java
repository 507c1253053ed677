/*
 * Builds a WorkResultData from a response whose "data" object holds one "task" and one "log". Each
 * part is read back as text and decoded by Gson into Task and Log, and both are set only after
 * both decodes finish. getObject delegates to getParse, which returns null on any exception,
 * including a missing "data" object.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.Log;
import com.zennefen.daily.entry.Task;
import com.zennefen.daily.entry.WorkResultData;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WorkResultDataParser extends BaseJsonParser {

	@Override
	public WorkResultData getObject(String str) {
		WorkResultData workResultData = getParse(str);
		return workResultData;
	}

	public WorkResultData getParse(String str) {
		WorkResultData workResultData = null;
		try {
			workResultData = new WorkResultData();
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			JSONObject data = jsonEntity.getJSONObject("data");
			String taskStr = data.optString("task");
			String logStr = data.optString("log");
			Gson gson = new Gson();
			Task task = gson.fromJson(taskStr, Task.class);
			Log log = gson.fromJson(logStr, Log.class);
			workResultData.setTask(task);
			workResultData.setLog(log);
		} catch (Exception e) {
			e.printStackTrace();
			workResultData = null;
		}

		return workResultData;
	}
}
