/*
 * Parses a response with a "result" status and a "data" cover object. Status code "0" or "2"
 * stores the status timestamp in preferences under the key passed to the constructor. Code "2"
 * then produces a placeholder Cover titled "offline", and "0" maps "data" to Cover. Any other
 * code, a missing status or a parse error gives null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.utils.PreferenceUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CoverJsonParser extends BaseJsonParser{
	/**
	 * Preference key under which the response timestamp is saved.
	 */
	private String key;
	
	public CoverJsonParser(String timeKey){
		this.key = timeKey;
	}
	
	@Override
	public Object getObject(String json) {
		Cover cover=getParser(json);
		return cover;
	}

	private Cover getParser(String content) {
		Cover cover = null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String result = jsonObject.optString("result");
			Gson gson = new Gson();
			Result user = gson.fromJson(result, Result.class);
			if(null == user){
				return null;
			}else{
				String code = user.getCode();
				if("0".equals(code) || "2".equals(code)){
					PreferenceUtils.saveStringPreference(key, user.getTimestamp(), App.getInstance());
					if("2".equals(code)){
						cover = new Cover();
						cover.setTitle("offline");
					}else{
						result = jsonObject.optString("data");
						cover = gson.fromJson(result, Cover.class);
					}
				}else{
					return null;
				}
			}
		} catch (Exception e) {
			cover = null;
		}
		return cover;
	}
}
