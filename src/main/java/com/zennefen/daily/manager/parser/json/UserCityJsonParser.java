/*
 * Reads the user's added areas from a response's "data" array. getParse decodes that array into
 * Area objects, and getObjectList keeps only each area's newsid, in the same order. As a result,
 * getObjectList always hands back a list, never null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.Area;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取用户添加城市的解析
 *
 */
public class UserCityJsonParser extends BaseJsonParser {

    @Override
    public List<String> getObjectList(String str) {
        // getParse returns null on failure; that case yields an empty list.
        List<Area> newsList = getParse(str);
        int len = newsList == null ? 0 : newsList.size();
        List<String> areaList = new ArrayList<String>();
        for (int i = 0; i < len; i++) {
            // Example: areas whose newsid values are "a" and "b" produce the list ["a", "b"].
            areaList.add(newsList.get(i).getNewsid());
        }
        return areaList;
    }

    /**
     * 获取已添加地区列表
     *
     * @param str
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<Area> getParse(String str) {
        List<Area> areaList = null;
        // A top level that is not a JSON object makes the cast throw, and that error, like any
        // decoding error, is caught and turned into null.
        try {
            JSONTokener jsonParser = new JSONTokener(str);
            // 此处就是前面返回的JSON字符串，将它传入JSONTokener中，强制转化成JSONObject对象
            JSONObject jsonEntity = (JSONObject) jsonParser.nextValue();

            Gson gson = new Gson();

            String dataSr = jsonEntity.optString("data");
            Type type = new TypeToken<ArrayList<Area>>() {
            }.getType();

            areaList = gson.fromJson(dataSr, type);
        } catch (Exception ex) {
            areaList = null;
        }
        return areaList;
    }
}
