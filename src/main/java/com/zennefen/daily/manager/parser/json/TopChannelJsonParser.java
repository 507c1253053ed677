/*
 * Parses the top-channel list from a response holding a "result" status object and a "data" array,
 * and records the server timestamp under the key given at construction. "result" is decoded first.
 * Only a code of "0" lets the parser store the timestamp through PreferenceUtils and then decode
 * "data" into TopChannel items. Every other code, and any exception, gives null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TopChannelJsonParser extends BaseJsonParser {

	/** 保存时间戳所用的键 */
	private String key;

	/**
	 * 构造函数
	 * 
	 * @param key
	 */
	public TopChannelJsonParser(String key) {
		this.key = key;
	}

	@Override
	public List<TopChannel> getObjectList(String str) {
		List<TopChannel> list = getParser(str);
		return list;
	}

	/**
	 * 获取顶部频道列表
	 * 
	 * @param str
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<TopChannel> getParser(String str) {
		List<TopChannel> list = null;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String str1 = jsonObject.optString("result");
			Gson gson = new Gson();
			Result result = gson.fromJson(str1, Result.class);
			String flag = result.getCode();
			// 只有code为0时才保存时间戳并解析数据
			if (!"0".equals(flag)) {
				list = null;
			} else {
				// When CheckUtils rejects the key, storing is skipped but data is still parsed;
				// the timestamp is saved before "data" is decoded, so it stays stored even if that
				// decode then fails.
				if (CheckUtils.isNoEmptyStr(key)) {
					PreferenceUtils.saveStringPreference(key,
							result.getTimestamp(), App.getInstance());
				}
				String str2 = jsonObject.optString("data");
				Type type = new TypeToken<ArrayList<TopChannel>>() {
				}.getType();
				list = gson.fromJson(str2, type);
			}
		} catch (Exception ex) {
			list = null;
		}

		return list;
	}
}
