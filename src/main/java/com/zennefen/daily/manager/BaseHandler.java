/*
 * Base SAX handler whose result getters all return null; subclasses override the getter matching
 * what they build, and BaseManager runs the parse and then reads that getter.
 */
package com.zennefen.daily.manager;

import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.DefaultHandler;

public class BaseHandler extends DefaultHandler {

	public static final String TAG_ROOT = "root";
	public static final String TAG_ITEM = "ITEM";

	public BaseHandler() {
		super();
	}

	public List<?> getObjectList() {
		return null;
	}

	public Map<?, ?> getObjectMap() {
		return null;
	}

	public Object getObject() {
		return null;
	}

}
