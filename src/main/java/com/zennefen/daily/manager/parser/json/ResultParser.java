/*
 * Maps the "result" status object of a response to Result with Gson, printing a stack trace and
 * returning null on failure.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.Result;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultParser extends BaseJsonParser{

	@Override
	public Result getObject(String json) {
		Result res = getParse(json);
		return res;
	}

	public Result getParse(String content) {
		Result newList =null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// A missing "result" key gives an empty string, which Gson maps to null.
			String data = jsonObject.optString("result");
			Gson gson = new Gson();
			newList = gson.fromJson(data, Result.class);
		} catch (Exception e) {
			e.printStackTrace();
			newList = null;
		}
		return newList;
	}
}
