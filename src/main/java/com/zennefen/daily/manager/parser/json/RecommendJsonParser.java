/*
 * Maps the "data" member of a response to Recommend with Gson, returning null if the top level is
 * not an object or either Gson mapping throws.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.Recommend;
import com.zennefen.daily.entry.Result;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RecommendJsonParser extends BaseJsonParser{
	
	@Override
	public Object getObject(String json) {
		Recommend Recommend=getParse(json);
		return Recommend;
	}

	
	public Recommend getParse(String transcode) {
		Recommend recommend=null;
		try {
			JSONTokener jsonParser = new JSONTokener(transcode);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String result = jsonObject.optString("result");
			Gson gson = new Gson();
			Result user = gson.fromJson(result, Result.class);
			// The variable is reused for the "data" text; a missing key gives an empty string and
			// so a null Recommend.
			result = jsonObject.optString("data");
			recommend=gson.fromJson(result, Recommend.class);
		} catch (Exception e) {
			recommend=null;
		}
		return recommend;
	}
	
}
