/*
 * Maps a bare JSON array, with no envelope, to a list of PaperHistory via Gson, giving null for
 * null or malformed input.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.PaperHistory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaperHistoryJsonParser extends BaseJsonParser{
	
	@Override
	public List<PaperHistory> getObjectList(String json) {
		List<PaperHistory> list=getParse(json);
		return list;
	}
	
	public List<PaperHistory> getParse(String transcode) {
		List<PaperHistory> list=null;
		try {
			Gson gson=new Gson();
			Type type= new TypeToken<ArrayList<PaperHistory>>(){}.getType();
			// A JSON object instead of an array here throws, and the catch returns null.
			list=gson.fromJson(transcode, type);
		} catch (Exception e) {
			list=null;
		}
		return list;
	}

}
