/*
 * Reads the status block under "result" (code, message and timestamp) into a string map, storing
 * the message under the key "err". The "result" value is taken as text and parsed a second time as
 * its own object. If either level is not a JSON object, the cast throws and null is returned
 * instead of the map.
 */
package com.zennefen.daily.manager.parser.json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class XWBLResultJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String str) {
		Map<String,String> map = getParser(str);
		return map;
	}

	private Map<String, String> getParser(String str) {
		Map<String,String> reMap = new HashMap<String,String>();
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			String result = jsonEntity.optString("result");

			JSONTokener jp = new JSONTokener(result);
			JSONObject json = (JSONObject) jp.nextValue();
			String code = json.optString("code");
			String err = json.optString("message");
			String timestamp = json.optString("timestamp");
			reMap.put("code",code);
			reMap.put("err",err);
			reMap.put("timestamp",timestamp);
		} catch (Exception ex) {
			reMap = null;
		}

		return reMap;
	}

}
