/*
 * Parses user responses in one of two shapes, chosen by the flag given at construction. Flags
 * below 5 yield a map of status, message, type and, when status is "ok", a decoded User under
 * "data". Other flags yield a map of strings. For flag 20 the "data" object is opened further to
 * pull out "token" and "code", while any other flag keeps "data" as raw text.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.User;
import com.zennefen.daily.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 　　* @Description: 用户实体信息解析工具　　
 */
public class UserJsonParser extends BaseJsonParser {

	/** 类型 */
	private int flag;

	/**
	 * 构造函数
	 * 
	 * @param flag
	 *            解析类型标记
	 */
	public UserJsonParser(int flag) {
		this.flag = flag;
	}

	@Override
	public Object getObject(String str) {

		Object obj = null;
		// Example: flag 3 goes to getPaser and flags 5 or 20 go to getPaserString; the two return
		// different map types, so callers must cast according to the flag they passed.
		if (flag < 5) {
			// 返回包含user对象的map
			obj = getPaser(str);
		} else {
			obj = getPaserString(str, flag);
		}
		return obj;
	}

	/**
	 * 解析JSON
	 * 
	 * @param str
	 * @return
	 */
	private Map<String, Object> getPaser(String str) {
		// The map is created before parsing and the catch leaves it untouched, so this method
		// never returns null; after a parse error it may be empty or hold only status, message and
		// type.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			// 此处就是前面返回的JSON字符串，将它传入JSONTokener中，强制转化成JSONObject对象
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			String sta = jsonEntity.optString("status");
			String msg = "";
			String type = "";
			if (CheckUtils.isNoEmptyStr(sta)) {
				msg = jsonEntity.optString("message");
				type = jsonEntity.optString("type");
			}
			map.put("status", sta);
			map.put("message", msg);
			map.put("type", type);

			// status为ok时才获取user实体
			if ("ok".equals(sta)) {
				Gson gson = new Gson();
				String dataSr = jsonEntity.optString("data");
				User user = gson.fromJson(dataSr, User.class);
				map.put("data", user);
			}
		} catch (Exception ex) {

		}

		return map;
	}

	/**
	 * 解析JSON
	 * 
	 * @param str
	 * @param flag
	 * @return
	 */
	private Map<String, String> getPaserString(String str, int flag) {
		Map<String, String> res = null;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			// 此处就是前面返回的JSON字符串，将它传入JSONTokener中，强制转化成JSONObject对象
			JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();
			String status = jsonEntity.optString("status");
			// An empty status leaves res null, so a null result means either no status or a parse
			// failure.
			if (CheckUtils.isNoEmptyStr(status)) {
				String message = jsonEntity.optString("message");
				String dataSr = jsonEntity.optString("data");

				res = new HashMap<String, String>();
				res.put("status", status);
				res.put("message", message);

				// 该类型的data中包含token与code
				if (flag == 20) {

					JSONTokener tokener = new JSONTokener(dataSr);
					// Blank data is never given to the tokener, and a non-object value becomes an
					// empty object, so in both cases token is empty and no keys are added.
					// Example: data {"token":"t1","code":"c1"} adds token t1 and code c1.
					Object value = dataSr.trim().length() > 0 ? tokener.nextValue() : null;
					JSONObject json = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
					String token = json.optString("token");
					if (CheckUtils.isNoEmptyStr(token)) {
						String code = json.optString("code");
						res.put("token", token);
						res.put("code", code);
					}
				} else {
					res.put("data", dataSr);
				}
			}
		} catch (Exception ex) {
			res = null;
		}
		return res;
	}
}
