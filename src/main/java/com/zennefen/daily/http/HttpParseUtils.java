/*
 * Parses server JSON responses into strings and app entities. Most parsers go through getData,
 * which reads one top-level field as a string and returns null on empty or unparseable input.
 * Nested values are reached by calling getData again on the returned string. Collection lists and
 * single items are built by hand with org.json, subscribe replies from top-level status and
 * message, and comment lists through the shared Gson instance. Failures are logged and return
 * null, except in parseResult, which always returns a Result object.
 */
package com.zennefen.daily.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennefen.daily.entry.CollectionItem;
import com.zennefen.daily.entry.CommentDataResult;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.MLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Http请求的Json数据解析
 *
 */
public class HttpParseUtils {

 public static final String TAG_TITLE = "title";
 
 public static final String TAG_PAPERTYPE = "papertype";

    public static final String TAG_AUDIOURL = "audiourl";
    public static final String TAG_STATUS = "status";
    public static final String TAG_OK = "ok";
    public static final String TAG_ID = "id";
    public static final String TAG_SOURCE = "source";
    public static final String TAG_PINYIN = "pinyin";
    public static final String TAG_AREA_ID = "area_id";
    public static final String TAG_TAGID = "tagid";
    public static final String TAG_ITEMID = "itemid";
    public static final String TAG_ORGID = "orgid";
    public static final String TAG_SUBNUM = "subnum";
    public static final String TAG_UNREAD_NUM = "unread_num";
    public static final String TAG_NAME = "name";
    public static final String TAG_REDIRECT = "redirect";
    public static final String TAG_TIMESTAMP = "timestamp";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_TOTAL = "total";
    public static final String TAG_ERROR = "error";
    public static final String TAG_DATA = "data";
    public static final String TAG_RESULT = "result";
    public static final String TAG_SUBSCRIBE = "subscribe";
    
    /**
     * Gson Deserialize
     */
    public static Gson gson = new Gson();

    /**
     * 获取Gson实例
     *
     * @return
     */
    public static Gson getGsonInstance() {
        return gson;
    }

    /**
     * 取出Json中指定标签的值
     *
     * @param content
     * @param tag
     * @return
     */
   public   static String getData(String content,String tag) {
	   if(CheckUtils.isNoEmptyStr(content)){
		   try
		   {
			   // A missing tag gives "" from optString, not null; null means empty input or
			   // content that is not a JSON object. A nested object or array comes back as its
			   // JSON text, e.g. {"data":{"total":3}} with tag data returns {"total":3}.
			   JSONObject json = new JSONObject(content);
			   return json.optString( tag );   
		   }
		   catch(Exception exception)
		   {
		      exception.printStackTrace();
		   }   
	   }
	   return null;
   }
    

    public static String getData(String content) {
        return getData(content,TAG_DATA);
    }

    public static String getResult(String content) {
        return getData(content,TAG_RESULT);
    }

    /**
     * 获取文章收藏列表
     *
     * @param content
     * @param context
     * @return
     */
    public static ArrayList<CollectionItem> paseCollectionList(String content,
            Context context) {
        try {
            // Returns null when data does not parse as an array, when the array is empty, or on
            // any exception.
            String data = getData(content);;
            if (CheckUtils.isNoEmptyStr(content)) {
                JSONArray ja = new JSONArray(data);
                if (ja != null) {
                    int length = ja.length();
                    if (length > 0) {
                        ArrayList<CollectionItem> list = new ArrayList<CollectionItem>();
                        for (int i = 0; i < length; i++) {
                        	// A non-object element gives null here, and parseCollection then
                        	// returns null, which is added to the list.
                        	JSONObject collectJSONObject = ja.optJSONObject(i);
                            CollectionItem item = parseCollection(collectJSONObject, context);
                            list.add(item);
                        }
                        return list;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析评论数
     *
     * @param content
     * @param context
     * @return
     */
    public static String parseCommentsCount(String content,
            Context context) {
        if( !TextUtils.isEmpty(content) ){
            try {
                // Two levels: the data field's text is parsed again for total, e.g.
                // {"data":{"total":"5"}} gives "5". A data object without total gives "".
                String countJson = getData(content);
                if( !TextUtils.isEmpty(countJson))
                {
                    return getData(countJson,TAG_TOTAL);
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析请求结果
     *
     * @param content
     * @return
     */
    public static Result parseResult(String content) {
    	// Never null: an empty result field leaves the Result as constructed. getString throws on
    	// a missing key, so fields are filled in the order code, message, timestamp up to the
    	// first absent one, and the rest stay unset.
    	Result result = new Result();
        try
        {
            String resultJson = getResult(content);
            if(CheckUtils.isNoEmptyStr(resultJson))
            {
                JSONObject resultJsonObject = new JSONObject(resultJson);
                resultJsonObject.optString( TAG_RESULT );
                result.setCode(resultJsonObject.getString("code"));
                result.setMessage(resultJsonObject.getString(TAG_MESSAGE));
                result.setTimestamp(resultJsonObject.getString(TAG_TIMESTAMP));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    return result;
    }

    /**
     * 获取某条文章收藏
     *
     * @param json
     * @param context
     * @return
     */
    public static CollectionItem parseCollection(JSONObject json, Context context) {
        if (json != null) {
            try {
            	// Missing fields become "" via optString. The redirect field is stored as the news
            	// type, and update state is always set to 1.
            	CollectionItem item = new CollectionItem();
                item.setId(json.optString(TAG_ID));
                item.setItemid(json.optString(TAG_ITEMID));
                item.setSource(json.optString(TAG_SOURCE));
                item.setTagid(json.optString(TAG_TAGID));
                item.setTimestamp(json.optString(TAG_TIMESTAMP));
                item.setNewsType(json.optString(TAG_REDIRECT));
                item.setTitle(json.optString(TAG_TITLE));
                item.setPapertypes(json.optString(TAG_PAPERTYPE));
                item.setAudioUrl(json.optString(TAG_AUDIOURL));
                item.setUpdateState(1);
                return item;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 订阅结果解析
     *
     * @param jsonText
     * @return
     */
    public static Result parseSubscribeResult(String jsonText) {
        try {
    	JSONTokener jsonParser = new JSONTokener(jsonText);
        // A reply whose top level is not a JSON object throws ClassCastException here, which is
        // caught and gives null. An empty or absent status also gives null; otherwise status
        // becomes the code.
        JSONObject jsonResponse = (JSONObject) jsonParser.nextValue();
        String status = jsonResponse.optString(TAG_STATUS);
            if (CheckUtils.isNoEmptyStr(status)) {
                String message = jsonResponse.optString(TAG_MESSAGE);
                Result result = new Result();
                result.setCode(status);
                result.setMessage(message);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 解析评论列表
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public static CommentDataResult parserComments(String data) throws Exception {
  		// Although the method is declared to throw, every exception from Gson is caught and
  		// logged, and null is returned instead.
  		CommentDataResult commentsDataResult = null;
  		try {
  			Gson gson = HttpParseUtils.getGsonInstance();
  			commentsDataResult = gson.fromJson(data, CommentDataResult.class);
  		} catch (Exception e) {
  			MLog.printStackTrace(e);
  		}
  		return commentsDataResult;
  	}
    

}
