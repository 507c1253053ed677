/*
 * Maps a bare JSON array straight to a list of AskGovernment with Gson; getObjectList only
 * forwards to getParse.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.AskGovernment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//机构列表
public class AskGovernmentJsonParser extends BaseJsonParser{
	
	@Override
	public List<AskGovernment> getObjectList(String json) {
		List<AskGovernment> newsList=getParse(json);
		return newsList;
	}
	
	
	public List<AskGovernment> getParse(String transcode){
		List<AskGovernment> dataList=null;
		try {
			Gson gson=new Gson();
			Type type= new TypeToken<ArrayList<AskGovernment>>(){}.getType();
			// Null input gives null from Gson; a syntax or type mismatch throws, and the catch
			// turns that into null too.
			dataList=gson.fromJson(transcode, type);
		} catch (Exception e) {
			dataList=null;
		}
		return dataList;
	}

	

}
