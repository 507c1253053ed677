/*
 * Maps the whole JSON text, with no envelope, to one QuestionDetail via Gson; errors print a stack
 * trace and return null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.QuestionDetail;

import java.lang.reflect.Type;

//有事问我
public class QuestionDetailJsonParser extends BaseJsonParser{
	
	@Override
	public QuestionDetail getObject(String json) {
		QuestionDetail qd=getParse(json);
		return qd;
	}

	
	public QuestionDetail getParse(String transcode) {
		QuestionDetail newList = null;
		try {
			Gson gson=new Gson();
			// The TypeToken here names a plain class, so it resolves to the same type as
			// QuestionDetail.class.
			Type type= new TypeToken<QuestionDetail>(){}.getType();
			newList=gson.fromJson(transcode, type);
		} catch (Exception e) {
			e.printStackTrace();
			newList=null;
		}
		return newList;
	}
	
}
