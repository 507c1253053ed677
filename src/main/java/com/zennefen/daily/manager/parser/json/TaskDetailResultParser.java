/*
 * Builds a TaskDetailResult from a response whose "data" object carries two parts: "detail",
 * decoded as one TaskDetail, and "lankaocomment", decoded as a list of SelratraComment. getObject
 * delegates to getParse, which sets both parts only after both Gson decodes have run, and returns
 * null on any exception.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.SelratraComment;
import com.zennefen.daily.entry.TaskDetail;
import com.zennefen.daily.entry.TaskDetailResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TaskDetailResultParser extends BaseJsonParser {

	@Override
	public TaskDetailResult getObject(String str) {
		TaskDetailResult taskDetailResult = getParse(str);
		return taskDetailResult;
	}

	public TaskDetailResult getParse(String str) {
		TaskDetailResult taskDetailResult = null;
		try {
			// The result is created before parsing, but the catch block resets it to null, so
			// callers never receive a half-filled instance.
			taskDetailResult = new TaskDetailResult();
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			// Unlike optString, getJSONObject throws when "data" is missing or not an object,
			// which lands in the catch and returns null.
			JSONObject data = jsonEntity.getJSONObject("data");
			String taskDetailStr = data.optString("detail");
			String selratraCommentStr = data.optString("lankaocomment");
			Gson gson = new Gson();
			TaskDetail taskDetail = gson.fromJson(taskDetailStr,
					TaskDetail.class);
			Type type = new TypeToken<ArrayList<SelratraComment>>() {
			}.getType();
			List<SelratraComment> selraTraComment = gson.fromJson(
					selratraCommentStr, type);
			taskDetailResult.setTaskDetail(taskDetail);
			taskDetailResult.setSelratraComment(selraTraComment);
		} catch (Exception e) {
			e.printStackTrace();
			taskDetailResult = null;
		}

		return taskDetailResult;
	}
}
