/*
 * Maps raw JSON, with no envelope, either to a list of Ask through getObjectList or to a single
 * Ask through getObject; callers pick the method that matches the payload shape.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.Ask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//问答列表
public class AskJsonParser extends BaseJsonParser{
	
	@Override
	public List<Ask> getObjectList(String json) {
		List<Ask> newsList=getParse(json);
		return newsList;
	}
	
	
	public List<Ask> getParse(String transcode){
		List<Ask> dataList=null;
		try {
			Gson gson=new Gson();
			// A JSON object here instead of an array makes Gson throw, which ends in null.
			Type type= new TypeToken<ArrayList<Ask>>(){}.getType();
			dataList=gson.fromJson(transcode, type);
		} catch (Exception e) {
			dataList=null;
		}
		return dataList;
	}

	
	@Override
	public Object getObject(String json) {
		Ask news=getParseObject(json);
		return news;
	}
	
	public Ask getParseObject(String transcode) {
		Ask ask=null;
		try {
			Gson gson=new Gson();
			// An array payload fails here and returns null.
			ask=gson.fromJson(transcode, Ask.class);
		} catch (Exception e) {
			ask=null;
		}
		return ask;
	}

}
