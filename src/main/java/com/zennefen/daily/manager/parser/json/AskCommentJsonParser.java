/*
 * Reads a response whose "data" member holds a comment group and maps it to AskCommentGroup with
 * Gson, returning null on any parse failure.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.AskCommentGroup;

import org.json.JSONObject;
import org.json.JSONTokener;

//有你吐槽
public class AskCommentJsonParser extends BaseJsonParser{
	
	@Override
	public AskCommentGroup getObject(String json) {
		AskCommentGroup askComment=getParser(json);
		return askComment;
	}
	
	
	private AskCommentGroup getParser(String content) {
		AskCommentGroup newList = null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			// A top-level array or scalar fails this cast, and the catch turns the exception into
			// a null result.
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String data = jsonObject.optString("data");
			Gson gson = new Gson();
			newList = gson.fromJson(data, AskCommentGroup.class);
		} catch (Exception e) {
			newList = null;
		}
		return newList;
	}
}
