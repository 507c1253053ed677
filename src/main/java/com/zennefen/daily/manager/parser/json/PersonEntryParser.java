/*
 * Maps the "data" member of a response to PersonEntry with Gson, printing a stack trace and
 * returning null on any exception.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.PersonEntry;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonEntryParser extends BaseJsonParser{

	@Override
	public PersonEntry getObject(String json) {
		PersonEntry personEntry = getParse(json);
		return personEntry;
	}
	public PersonEntry getParse(String content) {
		PersonEntry newList =null;
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String data = jsonObject.optString("data");
			newList = new PersonEntry();
			Gson gson = new Gson();
			// This replaces the instance created above, so an absent "data" key yields null, not
			// an empty PersonEntry.
			newList = gson.fromJson(data, PersonEntry.class);
		} catch (Exception e) {
			e.printStackTrace();
			newList = null;
		}
		return newList;
	}
}
