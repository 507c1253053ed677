/*
 * Flattens a top-level status object into a string map with the keys "code", "description" and
 * "err"; "err" is read from "errCode".
 */
package com.zennefen.daily.manager.parser.json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AskResultJsonParser extends BaseJsonParser{

	@Override
	public Map<String,String> getObject(String json) {
		return getParser(json);
	}
	private Map<String,String> getParser(String content) {
		Map<String,String> netMap = new HashMap<String,String>();
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// optString stores an empty string for an absent key, so the map holds all three keys
			// whenever the top level is an object.
			netMap.put("code", jsonObject.optString("code"));
			netMap.put("description", jsonObject.optString("description"));
			netMap.put("err", jsonObject.optString("errCode"));
		} catch (Exception e) {
			netMap = null;
		}
		return netMap;
	} 
}
