/*
 * Maps the "data" member of a response to NoticeDetail with Gson; on any exception it prints a
 * stack trace and returns null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.NoticeDetail;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NoticeDetailParser extends BaseJsonParser{

	@Override
	public NoticeDetail getObject(String json) {
		NoticeDetail noticeDetail = getParse(json);
		return noticeDetail;
	}
	public NoticeDetail getParse(String content) {
		NoticeDetail newList =null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String data = jsonObject.optString("data");
			newList = new NoticeDetail();
			Gson gson = new Gson();
			// Gson's result replaces the instance created above, so a missing "data" key returns
			// null rather than an empty NoticeDetail.
			newList = gson.fromJson(data, NoticeDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
			newList = null;
		}
		return newList;
	}
}
