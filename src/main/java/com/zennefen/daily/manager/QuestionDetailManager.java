/*
 * Fetches a question's detail over the network through BaseManager.getWebObj, using
 * QuestionDetailJsonParser to build a QuestionDetail from the response; the manager is a lazily
 * created, synchronized singleton.
 */
package com.zennefen.daily.manager;

import com.zennefen.daily.entry.QuestionDetail;
import com.zennefen.daily.manager.parser.json.QuestionDetailJsonParser;

import java.util.Map;

/**
 * 问题管理类
 * 
 */
public class QuestionDetailManager extends BaseManager {

    private static QuestionDetailManager manager = null;

    public static synchronized QuestionDetailManager getInstance() {
        if (manager == null) {
            manager = new QuestionDetailManager();
        }
        return manager;
    }

    /**
     * 从网络取得问题详情
     */
    public QuestionDetail getQuestionDetailByWeb(String url, Map<String, String> params, String httpType)
            throws Exception {
        QuestionDetail news = null;
        try {
            // The cast relies on QuestionDetailJsonParser producing a QuestionDetail; any failure
            // from the request or parsing propagates to the caller.
            news = (QuestionDetail) getWebObj(url, params, httpType, new QuestionDetailJsonParser());
        } catch (Exception e) {
            throw e;
        }
        return news;

    }

}
