/*
 * Unwraps the "result" member of an upload response and maps it to FileResult with Gson; null
 * comes back when the top level is not an object or parsing fails.
 */
package com.zennefen.daily.manager.parser.json;

import com.google.gson.Gson;
import com.zennefen.daily.entry.FileResult;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *
 * Description: 文件上传返回结果
 */
public class FileResultJsonParser extends BaseJsonParser {
    @Override
    public Object getObject(String json) {
        FileResult newList = getParse(json);
        return newList;
    }

    public FileResult getParse(String content) {
        FileResult newList = null;
        try {
            JSONTokener jsonParser = new JSONTokener(content);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            // optString renders the nested object as JSON text for Gson to read; an absent key
            // gives an empty string and so a null result.
            String result = jsonObject.optString("result");
            Gson gson = new Gson();
            newList = gson.fromJson(result, FileResult.class);
        } catch (Exception e) {
            newList = null;
        }
        return newList;
    }
}
