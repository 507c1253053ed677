/*
 * Maps a bare JSON array, with no envelope object, to a list of AskDomains via Gson; getObjectList
 * only forwards to the public getParse.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.AskDomains;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//提问内容
public class AskDonmainsJsonParser extends BaseJsonParser{
	
	@Override
	public List<AskDomains> getObjectList(String json) {
		List<AskDomains> newsList=getParse(json);
		return newsList;
	}
	
	
	public List<AskDomains> getParse(String transcode){
		List<AskDomains> dataList=null;
		try {
			Gson gson=new Gson();
			// The TypeToken subclass keeps the element type at runtime so Gson builds AskDomains
			// items; malformed text yields null.
			Type type= new TypeToken<ArrayList<AskDomains>>(){}.getType();
			dataList=gson.fromJson(transcode, type);
		} catch (Exception e) {
			dataList=null;
		}
		return dataList;
	}

	

}
