/*
 * Maps the "data" member of a response to NewsDetail with Gson, returning null if the top level is
 * not an object or mapping fails.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.daily.entry.Result;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsDetailJsonParser extends BaseJsonParser{
	
	@Override
	public Object getObject(String json) {
		NewsDetail newsDetail=getParse(json);
		return newsDetail;
	}
	
	public NewsDetail getParse(String transcode) {
		NewsDetail newsDetail=null;
		try {
			JSONTokener jsonParser = new JSONTokener(transcode);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String result = jsonObject.optString("result");
			Gson gson = new Gson();
			Result user = gson.fromJson(result, Result.class);
			// optString hands Gson the nested object as JSON text; a missing key yields an empty
			// string and thus a null detail.
			result = jsonObject.optString("data");
			newsDetail=gson.fromJson(result, NewsDetail.class);
		} catch (Exception e) {
			newsDetail=null;
		}
		return newsDetail;
	}

}
