/*
 * Default parser whose three methods return null; each subclass overrides the one its callers
 * invoke, so calling any other gives null.
 */
package com.zennefen.daily.manager.parser.json;

import java.util.List;
import java.util.Map;

public class BaseJsonParser {

	public List<?> getObjectList(String json){
		return null;
	}
	
	public Object getObject(String json) {
		return null;
	}
	
	public Map<?,?> getObjectMap(String json) {
		return null;
	}
	
}
