/*
 * Runs one network request off the main thread, and the int tag given at construction chooses
 * which one. doInBackground reads its arguments from the execute params by position, calls
 * HttpRequestUtils or a manager, and returns a map, list or result object. onPostExecute passes
 * that value unchanged to an IBindData owner, then sends it to a NetCallBack. The callback gets
 * onSuccess only for a CommentDataResult whose code is not negative. Each instance carries one tag
 * and one receiver, chosen by which constructor is used.
 */
package com.zennefen.daily.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.CommentDataResult;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.entry.SearchListEntry;
import com.zennefen.daily.manager.CommentsListManager;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.manager.SystemManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.CommonUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求异步任务<BR>
 * 
 */
public class NetTask extends AsyncTask<Object, Integer, Object> {

    public static final String TAG = "tag";

    /**
     * Tags 1, 2, 4, 5, 9 and 11 have no case in doInBackground, so a task built with them returns
     * null.
     */
    public static final int TAG_GET_GOV_AREA = 1;
    public static final int TAG_GET_GOV_INSTITUTION = 2;
    public static final int TAG_GET_NEWS_DETAIL = 3;
    public static final int TAG_GET_KEY_WORD = 4;
    public static final int TAG_GET_GOV_INSTITUTION_BY_KEY = 5;
    public static final int TAG_GET_NEW_COMMENTS_LIST = 6;
    public static final int TAG_GET_HOT_COMMENTS_LIST = 7;
    public static final int TAG_SUBMIT_SUVERY = 8;
    public static final int TAG_SUBSCRIBE = 9;
    public static final int TAG_SUBSCRIBE_LIST = 11;
    public static final int TAG_GET_DETAIL_COMMENTS = 12;
    public static final int TAG_SEARCH = 13;
    public static final int TAG_SUPPORT = 14;
    public static final int TAG_GET_LIVE = 15;
    private App app;

    /**
     * Stays -1 until a constructor assigns it; the value selects the branch in doInBackground and
     * is echoed to every callback.
     */
    private int mTag = -1;

    private Context mContext;
    private NetCallBack netCallBack;
    private IBindData mBindData;
    private HttpRequestUtils httpRequestUtils;

    /**
     * Uses the callback path; the context is kept only when non-null, and no IBindData is set.
     */
    public NetTask(int tag, Context context, NetCallBack netCallBack) {
        if (context != null) {
            this.mContext = context;
        }
        this.netCallBack = netCallBack;
        this.mTag = tag;
        app = App.getInstance();
        httpRequestUtils = new HttpRequestUtils();
    }

    /**
     * Uses the bind path: the object must implement IBindData or the cast throws. A Fragment
     * supplies its activity as context, an Activity is the context itself, and anything else
     * leaves the context null.
     */
    public NetTask(Object object, int tag) {
        if (object != null) {
            if (object instanceof Fragment) {
                Fragment f = (Fragment) object;
                mContext = f.getActivity();
            } else if (object instanceof Activity) {
                mContext = (Context) object;
            }
            mBindData = (IBindData) object;
        }
        mTag = tag;
        app = App.getInstance();
        httpRequestUtils = new HttpRequestUtils();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CommonUtils.isNetworkConnected();
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result = null;
        switch (mTag) {
            case TAG_GET_NEWS_DETAIL:
                // The full params array goes on to getNewsDetailJsonByWeb, and params[0] is also
                // the key for the stored survey choice.
                String newsId = (String) params[0];
                HashMap<String, String> map = new HashMap<String, String>();
                String suveryChoices = NewsDetailManager.getInstance()
                        .getSelectedSuveryId(newsId);
                map.put("suvery_choices", suveryChoices);
                try {
                    String jsonString = NewsDetailManager.getInstance()
                            .getNewsDetailJsonByWeb(params);
                    map.put("detail_json", jsonString);
                    // The map is returned only when the detail fetch succeeds; if it throws,
                    // result stays null.
                    result = map;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TAG_GET_NEW_COMMENTS_LIST:
                HashMap<String, String> map2 = new HashMap<String, String>();
                // Expected params: [0] article id for the praise record file, [1] max id, [2] tag
                // id.
                String lastId = (String) params[1];
                String tagId = (String) params[2];
                map2.put("maxid", lastId);
                map2.put("tagid", tagId);
                String pfnew = FileUtils.getFileUrl("praise_record", (String) params[0]);
                Object uSerializeOBJnew = FileUtils.unserializeObject(pfnew);
                String dzNew = (String) uSerializeOBJnew;
                map2.put("praise", dzNew);
                // result is set before the fetch, so the caller still gets the maxid, tagid and
                // praise entries when the request throws, with jsonstr left as "".
                result = map2;
                String jsonString2 = "";
                try {
                    jsonString2 = CommentsListManager.getInstance()
                            .getNewCommentsJsonByWeb(params);
                    map2.put("jsonstr", jsonString2);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This repeats the put from the try block, so jsonstr is present whether or
                    // not the fetch threw.
                    map2.put("jsonstr", jsonString2);
                }
                break;
            case TAG_GET_HOT_COMMENTS_LIST:
                HashMap<String, String> map3 = new HashMap<String, String>();
                String lastId2 = (String) params[1];
                String tagId2 = (String) params[2];
                map3.put("maxid", lastId2);
                map3.put("tagid", tagId2);
                String pf = FileUtils.getFileUrl("praise_record", (String) params[0]);
                Object uSerializeOBJ = FileUtils.unserializeObject(pf);
                String dz = (String) uSerializeOBJ;
                map3.put("praise", dz);
                result = map3;
                String jsonString3 = "";
                try {
                    jsonString3 = CommentsListManager.getInstance()
                            .getHotCommentsJsonByWeb(params);
                    map3.put("jsonstr", jsonString3);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    map3.put("jsonstr", jsonString3);
                }
                break;
            case TAG_SUBMIT_SUVERY:
                HashMap<String, String> map4 = new HashMap<String, String>();
                // params[0] is sent as itemid and is also the key under which the chosen option
                // ids from params[2] are saved locally; params[1] is sent as tagid.
                String zennefenUserId = (String) params[0];
                String ids = (String) params[1];
                String articlesIds = (String) params[2];
                // 调用方传入 (文章id, tagid, 所选选项id)
                map4.put(HttpRequestUtils.TAG_ITEMID, zennefenUserId);
                map4.put(HttpRequestUtils.TAG_TAGID, ids);
                map4.put("ids", articlesIds);
                httpRequestUtils.sendSueryChoices(map4);
                // result stays null for this tag, so a NetCallBack receiver gets onFailure with no
                // exception.
                NewsDetailManager.getInstance().saveSuveryId(zennefenUserId,
                        articlesIds);
                break;
            case TAG_GET_DETAIL_COMMENTS:
                String articleid = (String) params[0];
                String tagId3 = (String) params[1];
                HashMap<String, String> mGovInstitutionMap = new HashMap<String, String>();
                // The praise record is read from a file keyed by the article id and cast to String
                // before being bound with the comment JSON.
                String pf1 = FileUtils.getFileUrl("praise_record", articleid);
                String dz1 = (String) FileUtils.unserializeObject(pf1);
                mGovInstitutionMap.put("praise", dz1);
                mGovInstitutionMap.put("comments_json", httpRequestUtils.getDetailComment(mContext, articleid, tagId3));
                result = mGovInstitutionMap;
                break;
            case TAG_SEARCH:
                String keyword = (String) params[0];
                String maxid = (String) params[1];
                String getSearchNewsUrl = "http://api.news.example/i/search/search.json";
                Map<String,String> paramsMap = new HashMap<>();
                // The keyword is URL-encoded as UTF-8 before it goes into the POST parameters.
                paramsMap.put(HttpRequestUtils.TAG_KEYWORD, StringUtils.encodeURL(keyword, "UTF-8"));
                if (CheckUtils.isNoEmptyStr(maxid)) {
                    paramsMap.put(HttpRequestUtils.TAG_MAXID, maxid);
                }
                ArrayList<SearchListEntry> searchList = null;
                SystemManager manager = SystemManager.getInstance();
                try {
                    searchList = manager.getSearchNewsByWeb(getSearchNewsUrl,paramsMap,"POST");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null list means the search threw; the search params are [0] keyword and [1]
                // optional max id.
                result = searchList;
                break;
            case TAG_SUPPORT:
                String articleid_support = (String) params[0];
                String article_type_support = (String) params[1];
                // The Result is returned unchanged, so only an IBindData receiver can use it;
                // NetCallBack treats it as a failure.
                Result result_support = httpRequestUtils.sendSupport(articleid_support, article_type_support);
                result = result_support;
                break;
            case TAG_GET_LIVE:
                // The five params follow the argument order of getLiveData: article id, live type,
                // since id, max id and tag id.
                String articleId_live = (String) params[0];
                String liveType_live = (String) params[1];
                String sinceId_live = (String) params[2];
                String maxId_live = (String) params[3];
                String tagId_live = (String) params[4];
                CommentDataResult result1 = httpRequestUtils.getLiveData(
                        articleId_live, liveType_live, sinceId_live, maxId_live, tagId_live);
                result = result1;
                break;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {

        if (mBindData != null) {
            mBindData.bindData(mTag, result);
        }
        if (netCallBack != null) {
            try {
                // Among the cases shown, only TAG_GET_LIVE returns a CommentDataResult, so it is
                // the only tag that can reach onSuccess.
                if (result instanceof CommentDataResult) {
                    CommentDataResult dataObj = (CommentDataResult) result;
                    Result resultObj = dataObj.getResult();
                    if (resultObj != null) {
                        // A negative code such as "-1" reports failure with the server Result; "0"
                        // or higher passes the data and Result to onSuccess. A null Result
                        // triggers neither callback.
                        if (Integer.parseInt(resultObj.getCode()) < 0) {
                            netCallBack.onFailure(mTag, null, resultObj);
                        } else {
                            netCallBack.onSuccess(mTag, ((CommentDataResult) result).getData(), ((CommentDataResult) result).getResult());
                        }
                    }
                } else {
                    // Every non-CommentDataResult value, null included, becomes onFailure with no
                    // exception and no Result.
                    netCallBack.onFailure(mTag, null, null);
                }
            } catch (Exception e) {
                // A code that Integer.parseInt cannot read, or an exception thrown by the callback
                // itself, is turned into onFailure carrying that exception.
                netCallBack.onFailure(mTag, e, null);
                MLog.printStackTrace(e);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
