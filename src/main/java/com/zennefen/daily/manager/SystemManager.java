/*
 * Network fetches for system data: search keywords, search results, the latest version, today's
 * recommendation and the cover. Most methods hand url, params and httpType to BaseManager's
 * getWebObj or getWebList with a matching JSON parser and cast the result. The keyword fetch
 * instead drives the HttpBot itself with retries. The manager is a lazily created, synchronized
 * singleton.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.base.MyMainHandler;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.entry.Recommend;
import com.zennefen.daily.entry.SearchListEntry;
import com.zennefen.daily.entry.Version;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.manager.parser.json.CoverJsonParser;
import com.zennefen.daily.manager.parser.json.KeywordJsonParser;
import com.zennefen.daily.manager.parser.json.RecommendJsonParser;
import com.zennefen.daily.manager.parser.json.SearchListJsonParser;
import com.zennefen.daily.manager.parser.json.VersionJsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 系统管理类
 * 
 */
public class SystemManager extends BaseManager {

    private static SystemManager manager = null;
    /**
     * A MyMainHandler created once with the singleton and exposed for callers.
     */
    public MyMainHandler mainHandler = new MyMainHandler();

    public static synchronized SystemManager getInstance() {
        if (manager == null) {
            manager = new SystemManager();
        }
        return manager;
    }

    /**
     * 从网络取得搜索关键词
     */
    public String[] getKeyWordByWeb(String url, Map<String, String> params, String httpType) throws Exception {
        String[] info = null;
        HttpBot http = getHttpBot();
        // Up to two attempts: an IOException uses one up and loops, a successful parse breaks out,
        // and after two IOExceptions the method returns null.
        int retry = 2;
        while (retry > 0) {
            try {
                // The request is always a GET to url with null params, whatever params and
                // httpType hold.
                String contents = http.request(url, null, "GET");
                // Exceptions other than IOException, including parser failures, are not caught and
                // end the loop by propagating.
                info = (String[]) new KeywordJsonParser().getObject(contents);
                break;
            } catch (IOException e) {
                retry--;
            } finally {
                // Runs after every attempt, success or failure, so the HttpBot is closed before a
                // retry or return.
                http.close();
            }
        }
        return info;
    }

    /**
     * 从网络取得搜索新闻
     */
    public ArrayList<SearchListEntry> getSearchNewsByWeb(String url, Map<String, String> params, String httpType)
            throws Exception {
        ArrayList<SearchListEntry> news = null;
        try {
            news = (ArrayList<SearchListEntry>) getWebList(url, params, httpType,
                    new SearchListJsonParser());
        } catch (Exception e) {
            throw e;
        }
        return news;

    }

    /**
     * 从网络取得最新版本信息
     */
    public Version getVersionByWeb(String url, Map<String, String> params, String httpType) throws Exception {
        Version version = null;
        try {
            version = (Version) getWebObj(url, params, httpType, new VersionJsonParser());
        } catch (Exception e) {
            throw e;
        }
        return version;
    }

    /**
     * 从网络取得今日推荐
     */
    public Recommend getRecommendByWeb(String url, Map<String, String> params, String httpType) throws Exception {
        Recommend version = null;
        try {
            version = (Recommend) getWebObj(url, params, httpType, new RecommendJsonParser());
        } catch (Exception e) {
            throw e;
        }
        return version;
    }

    /**
     * 从网络取得封面
     */
    public Cover getCoverByWeb(String url, Map<String, String> params, String httpType, String requestJson)
            throws Exception {
        Cover version = null;
        try {
            // requestJson is handed to the parser rather than sent with the request.
            version = (Cover) getWebObj(url, params, httpType, new CoverJsonParser(requestJson));
        } catch (Exception e) {
            throw e;
        }
        return version;
    }

}
