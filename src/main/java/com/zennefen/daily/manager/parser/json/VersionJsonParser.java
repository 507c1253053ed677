/*
 * Decodes the entire response text directly into a Version with Gson, with no wrapper object to
 * unwrap; getObject delegates to getParse, and any decoding exception yields null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.Version;

public class VersionJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String str) {
		Version version = getParse(str);
		return version;
	}

	public Version getParse(String str) {
		Version version = null;
		try {
			Gson gson = new Gson();
			version = gson.fromJson(str, Version.class);
		} catch (Exception e) {
			version = null;
		}

		return version;
	}

}
