/*
 * Parses a response made of a "result" status and a "data" array. On status code "0" it saves the
 * status timestamp under the constructor key, if that key is non-empty, and then maps "data" to
 * PaperImage items. Any other code, a missing status or a parse error returns null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PaperImgJsonParser extends BaseJsonParser{
	/**
	 * Preference key for the timestamp; an empty key skips saving.
	 */
	private String key;
	
	public PaperImgJsonParser(String timeKey){
		this.key = timeKey;
	}
	
	@Override
	public List<PaperImage> getObjectList(String json) {
		List<PaperImage> list=getParse(json);
		return list;
	}
	
	public List<PaperImage> getParse(String transcode) {
		List<PaperImage> list=null;
		try {
			JSONTokener jsonParser = new JSONTokener(transcode);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String result = jsonObject.optString("result");
			Gson gson = new Gson();
			Result user = gson.fromJson(result, Result.class);
			// A missing "result" leaves user null, and the exception this raises is caught and
			// turned into null.
			String code = user.getCode();
			if("0".equals(code)){
				if(CheckUtils.isNoEmptyStr(key)){
					PreferenceUtils.saveStringPreference(key, user.getTimestamp(), App.getInstance());
				}
				String data = jsonObject.optString("data");
				Type type = new TypeToken<ArrayList<PaperImage>>() {
				}.getType();
				list = (ArrayList<PaperImage>) gson.fromJson(data, type);
			}else{
				list = null;
			}
		} catch (Exception e) {
			list=null;
		}
		return list;
	}

}
