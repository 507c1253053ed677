/*
 * Reads the "data" array of a response and maps it to a list of FupinListEntry. The list is
 * returned from getObject, not getObjectList, so callers must use getObject with this parser.
 * Failures print a stack trace and return null.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.entry.FupinListEntry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

//扶贫
public class FupinEntryListParser extends BaseJsonParser {
    @Override
    public List<FupinListEntry> getObject(String json) {
        List<FupinListEntry> fupinList = getParse(json);
        return fupinList;
    }

    public List<FupinListEntry> getParse(String content) {
        List<FupinListEntry> list = null;
        try {
            JSONTokener jsonParser = new JSONTokener(content);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            // A missing "data" key yields an empty string, for which Gson returns null.
            String data = jsonObject.optString("data");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<FupinListEntry>>() {
            }.getType();
            list = gson.fromJson(data, type);
        } catch (Exception e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

}
