/*
 * Builds request parameters, calls the news service through HttpBot and turns the responses into
 * Result, CommentDataResult, collection lists or raw JSON strings. Each public method assembles
 * its own HashMap from the TAG_ constants and UserManager data, sends it as a POST, as a GET built
 * from a URL template, or as a JSON body, and passes the reply to an HttpParseUtils parser.
 * Exceptions are caught and printed inside each method, so callers see a null or empty result
 * rather than an exception. NetTask calls these methods from its background thread, and
 * getLiveData routes through getJsonStr for its retrying fetch.
 */
package com.zennefen.daily.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.entry.CollectionItem;
import com.zennefen.daily.entry.CommentDataResult;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpRequestUtils {
    /**
     * Request parameter keys; NetTask builds its own maps with TAG_ITEMID, TAG_TAGID, TAG_KEYWORD
     * and TAG_MAXID from here.
     */
    public static final String TAG_TIMESTAMP = "timestamp";
    public static final String TAG_ID = "id";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_COUNT = "count";
    public static final String TAG_TAGID = "tagid";
    public static final String TAG_USERNAME = "username";
    public static final String TAG_LIVE_TYPE = "live_type";
    public static final String TAG_SINCEID = "sinceid";
    public static final String TAG_MAXID = "maxid";
    public static final String TAG_SOURCE = "source";
    public static final String TAG_TYPE = "type";
    public static final String TAG_AVATAR = "avatar";
    public static final String TAG_KEYWORD = "keyword";
    // 评论点赞入参
    public static final String TAG_COMMENTID = "commentid";
    public static final String TAG_FLAG = "flag";
    public static final String TAG_REDIRECTS = "redirects";
    public static final String TAG_AUDIOURLS = "audiourls";
    // =========用户认证相关================
    public static final String TAG_UID = "uid";
    public static final String TAG_EMAIL = "email";
    // =========用户认证相关完成================
    public static final String TAG_ITEMID = "itemid";
    public static final String TAG_FAVTYPE = "favtype";
    public static final String TAG_LIVEID = "liveid";
    public static final String TAG_TAGIDS = "tagids";
    public static final String TAG_SOURCES = "sources";
    public static final String TAG_TIMES = "times";
    public static final String TAG_TITLES = "titles";
    public static final String TAG_PAPERTYPES = "papertypes";
    public static final String TAG_UNITIDS = "unitids";
    /**
     * The key value is the plural "itermids" and is used for the item ids sent by
     * updateCollectionsToWeb.
     */
    public static final String TAG_ITERMID = "itermids";
    /**
     * Holds the same key, "itemid", as TAG_ITEMID, so both constants name one request parameter.
     */
    public static final String TAG_ARTICLEID = "itemid";
    public static final String TAG_SUBTYPE = "subtype";

    /**
     * getLiveData posts to LIVE_URL, or to LIVE_CHAT_URL when the live type is "4".
     */
    private static final String LIVE_URL = "http://api.news.example/i/live/live.json?";
    private static final String LIVE_CHAT_URL = "http://api.news.example/i/comments/commentlist.json?";
    private static final String CONTENT_SUPPORT = "http://api.news.example/i/content/support.json";

    /**
     * Posts the survey answer map that NetTask prepares; the reply is discarded and any failure is
     * only printed.
     */
    public void sendSueryChoices(HashMap<String, String> paramsMap) {
        try {
            HttpBot.getInstance().post("http://api.news.example/i/answer/addanswer.json", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw response body, or null when the request throws; url is reused to hold that
     * body.
     */
    public String getDetailComment(Context context, String item_id, String tag_id) {
        String url = null;
        try {
            String humhumUrl = "http://api.news.example/i/comments/getdetailcomments.json?itemid={0}";
            // MessageFormat puts item_id in place of {0}, so for item_id "123" the request goes to
            // getdetailcomments.json?itemid=123.
            url = MessageFormat.format(humhumUrl, item_id);
            url = HttpBot.getInstance().get(url);
        } catch (Exception e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }

    /**
     * Posts a new comment with the user id, a display name, the item, content, tag and type. On
     * failure it returns the empty Result created on the first line, not null, unlike most other
     * methods here.
     */
    public Result updateComment(Context context, String itemid, String content,
                                String tagid, String type) {
        Result result = new Result();
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("uid", UserManager.getUserId(context));
            String userName = UserManager.getUserName(context);
            // A missing or empty user name is replaced by the fixed guest name, so the username
            // parameter is always present.
            if (!TextUtils.isEmpty(userName)) {
                paramsMap.put(TAG_USERNAME, userName);
            } else {
                paramsMap.put(TAG_USERNAME, "网友");
            }
            paramsMap.put(TAG_ITEMID, itemid);
            paramsMap.put(TAG_CONTENT, content);
            paramsMap.put(TAG_TAGID, tagid);
            paramsMap.put(TAG_TYPE, type);
            // The avatar is added only when the caller's context is a LiveRoomActivity2, so
            // live-room comments carry the user's picture.
            if (context instanceof LiveRoomActivity2) {
                paramsMap.put(TAG_AVATAR, UserManager.getUserAvatar(context));
            }
            String msUrl = "http://api.news.example/i/comments/comment.json";
            String json = HttpBot.getInstance().post(msUrl, paramsMap);
            result = HttpParseUtils.parseResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Convenience overload that sends an empty string as the type parameter.
     */
    public Result updateComment(Context context, String itemid, String content,
                                String tagid) {
        return updateComment(context, itemid, content, tagid, "");
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1; a 2500-byte
     * stream could arrive as 1024, 1024 and 452 bytes.
     */
    public static byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed here even when a read throws, and the exception still
            // propagates to the caller.
            inStream.close();
        }
        return outStream.toByteArray();
    }

    /**
     * Sends a vote on a comment with its id, the flag value and the tag, plus the same user-name
     * fallback as updateComment; returns null if posting or parsing fails.
     */
    public Result topOrStep(Context context, String commentID, String flag,
                            String tagid) {
        Result result = null;
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put(TAG_COMMENTID, commentID);
            paramsMap.put(TAG_FLAG, flag);
            paramsMap.put(TAG_TAGID, tagid);
            String userName = UserManager.getUserName(context);
            if (!TextUtils.isEmpty(userName)) {
                paramsMap.put(TAG_USERNAME, userName);
            } else {
                paramsMap.put(TAG_USERNAME, "网友");
            }
            String msUrl = "http://api.news.example/i/comments/support.json";
            String json = HttpBot.getInstance().post(msUrl, paramsMap);
            result = HttpParseUtils.parseResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception thrown in the try block, so the caller
            // always gets either the parsed Result or null.
            return result;
        }
    }

    /**
     * Adds a favourite for the current user and authenticates with the session token as a cookie.
     * It returns null on failure.
     */
    public Result updateCollectionsToWeb(Context context, String itermid, String tagids,
                                         String sources, String favtype, String title, String redirects, String times,
                                         String paperTypes, String audioUrl) {
        Result result = null;
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put(TAG_UID, UserManager.getUserId(context));
            paramsMap.put(TAG_ITERMID, itermid);
            paramsMap.put(TAG_TAGIDS, tagids);
            paramsMap.put(TAG_FAVTYPE, favtype);
            // The title is skipped only when null, while paperTypes and audioUrl are skipped when
            // CheckUtils.isNoEmptyStr rejects them.
            if (title != null) {
                paramsMap.put(TAG_TITLES, title);
            }
            if (CheckUtils.isNoEmptyStr(paperTypes)) {
                paramsMap.put(TAG_PAPERTYPES, paperTypes);
            }
            if (CheckUtils.isNoEmptyStr(audioUrl)) {
                paramsMap.put(TAG_AUDIOURLS, audioUrl);
            }
            paramsMap.put(TAG_SOURCES, sources);
            paramsMap.put(TAG_REDIRECTS, redirects);
            paramsMap.put(TAG_TIMES, times);
            String getUrl = "http://api.news.example:8080/api/v1/{0}/user/favor";
            // MLog.urlPost2Get receives the {0} template together with the parameter map, and its
            // returned URL is the one that gets sent.
            String msUrl = MLog.urlPost2Get(getUrl, paramsMap);
            Map<String, String> maps = new HashMap<>();
            // The user token is sent as the JSESSIONID cookie, so these favourite calls depend on
            // UserManager holding a token.
            maps.put("Cookie", "JSESSIONID=" + UserManager.getUserToken(context));
            // The request body is null and the method argument is "GET", so the parameters travel
            // only in msUrl.
            String json = HttpBot.getInstance().post(msUrl, null, maps, "GET");
            result = HttpParseUtils.parseSubscribeResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a caller-built JSON string as the POST body to the favour endpoint with the same
     * session cookie, and parses the reply like updateCollectionsToWeb.
     */
    public Result updateCollectionsToWebByPost(String jsonStr, Context context) {
        Result result = null;
        try {
            String getUrl = "http://api.news.example:8080/api/v1/{0}/user/favor";
            Map<String, String> maps = new HashMap<>();
            maps.put("Cookie", "JSESSIONID=" + UserManager.getUserToken(context));
            String json = HttpBot.getInstance().postJS(getUrl, maps, jsonStr, "POST");
            result = HttpParseUtils.parseSubscribeResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the user's favourites list with a GET built from the uid and parses it with the
     * context; returns null if any step throws.
     */
    public ArrayList<CollectionItem> getUserCollectionsByWeb(Context context) {
        ArrayList<CollectionItem> collectionList = null;
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("uid", UserManager.getUserId(context));
            String getUrl = "http://api.news.example:8080/api/v1/{0}/user/favor/list";
            String msUrl = MLog.urlPost2Get(getUrl, paramsMap);
            Map<String, String> maps = new HashMap<>();
            maps.put("Cookie", "JSESSIONID=" + UserManager.getUserToken(context));
            String json = HttpBot.getInstance().post(msUrl, null, maps, "GET");
            collectionList = HttpParseUtils.paseCollectionList(json, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return collectionList;
    }

    /**
     * Posts the argument as the email parameter and returns the raw reply, or null on failure.
     */
    public String sendActivationEmail(String itermid) {
        String urlStr = null;
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put(TAG_EMAIL, itermid);
            String url = "http://api.news.example:8080/api/v1/{0}/user/reActiveEmail";
            urlStr = HttpBot.getInstance().post(url, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlStr;
    }

    public void SubscribeStatistics(String itermid) {
    }

    /**
     * Posts a like for an article and returns the Result built from the reply's "result" field, or
     * null when the reply is empty or any parsing step throws.
     */
    public Result sendSupport(String articleid, String articleType) {
        String url = CONTENT_SUPPORT;
        Result result = null;
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put(TAG_ITEMID, articleid);
            paramsMap.put(TAG_TYPE, articleType);
            String jsonStr = HttpBot.getInstance().post(url, paramsMap);
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                JSONTokener jsonParser = new JSONTokener(jsonStr);
                // A reply whose top-level value is not a JSON object fails this cast, and that
                // exception is caught below.
                JSONObject resultJo = (JSONObject) jsonParser.nextValue();
                // optString reads the "result" field as text, and Gson then maps that text onto
                // Result.
                String resultStr = resultJo.optString("result");
                Gson gson = new Gson();
                result = gson.fromJson(resultStr, Result.class);
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return result;
    }

    /**
     * Loads live updates for an article with optional sinceid and maxid paging bounds. Chat-type
     * lives are converted to the live data shape, so callers get one result type for both kinds.
     */
    public CommentDataResult getLiveData(String articleId, String liveType,
                                         String sinceId, String maxId, String tagId) {
        CommentDataResult result = null;
        try {
            MLog.i("getLiveData:2articleId" + articleId);
            MLog.i("getLiveData:2liveType" + liveType);
            MLog.i("getLiveData:2sinceId" + sinceId);
            MLog.i("getLiveData2:maxId" + maxId);
            MLog.i("getLiveData:2tagId" + tagId);
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put(TAG_ITEMID, articleId);
            // Each paging bound is sent only when non-empty, so the first load can pass both as
            // null.
            if (CheckUtils.isNoEmptyStr(sinceId)) {
                paramsMap.put(TAG_SINCEID, sinceId);
            }
            if (CheckUtils.isNoEmptyStr(maxId)) {
                paramsMap.put(TAG_MAXID, maxId);
            }
            String jsonStr;
            // Type "4" adds the tag id and type=live and reads from the comment list endpoint;
            // other types send only the item and paging keys.
            if ("4".equals(liveType)) {
                paramsMap.put(TAG_TAGID, tagId);
                paramsMap.put(TAG_TYPE, "live");
                jsonStr = getJsonStr(LIVE_CHAT_URL, paramsMap, "POST");
            } else {
                jsonStr = getJsonStr(LIVE_URL, paramsMap, "POST");
            }
            if (CheckUtils.isNoEmptyStr(jsonStr)) {
                result = HttpParseUtils.parserComments(jsonStr);
                // The chat reply is parsed as comments first and then reshaped by LiveDataUtils.
                if ("4".equals(liveType)) {
                    result = LiveDataUtils.chatDataToLiveData(result);
                }
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return result;
    }

    /**
     * Performs the request with a fresh HttpBot and at most two attempts. It returns the body, or
     * null when both attempts throw or when the method name is neither POST nor GET.
     */
    protected String getJsonStr(final String url, final Map<String, String> params,
                                final String httpType) throws Exception {
        HttpBot http = new HttpBot();
        // A failed attempt decrements this counter, so the loop runs twice only if the first
        // attempt throws.
        int tryNum = 2;//尝试请求数据次数
        String jsonStr = null;
        while (tryNum > 0) {
            try {
                if ("POST".equalsIgnoreCase(httpType)) {
                    jsonStr = http.post(url, params);
                    break;
                } else if ("GET".equalsIgnoreCase(httpType)) {
                    jsonStr = http.get(url);
                    break;
                } else {
                    // An unsupported method ends the loop at once, leaving jsonStr null.
                    break;
                }
            } catch (Exception e) {
                // The exception is swallowed; after the second failure the loop ends and null is
                // returned without rethrowing.
                tryNum--;
            } finally {
                // close runs after every attempt, the successful one included.
                http.close();
            }
        }
        return jsonStr;
    }
}
