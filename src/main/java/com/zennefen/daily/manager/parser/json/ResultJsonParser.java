/*
 * Reads the "result" status of a response into a map holding "code" and "err", with "err" filled
 * from the status message; any failure returns null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultJsonParser extends BaseJsonParser{

	@Override
	public Object getObject(String json) {
		Map<String,Object> newMap = getParse(json);
		return newMap;
	}

	public Map<String, Object> getParse(String transcode) {
		Map<String, Object> newList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(transcode);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String result = jsonObject.optString("result");
			Gson gson = new Gson();
			Result user = gson.fromJson(result, Result.class);
			newList = new HashMap<String, Object>();
			// A missing "result" leaves user null, so this call throws and the method returns null
			// instead of a partial map.
			newList.put("code", user.getCode());
			newList.put("err", user.getMessage());
		} catch (Exception e) {
			newList = null;
		}
		return newList;
	}
}
