/*
 * Pairs the ZhengWuDaTing activity's pull-to-refresh list with a ZhengWuAdapter and keeps three
 * strings, key, pDir and tagId, plus a page number set by callers. The list is found by id, so the
 * activity's content view must be set before construction. The adapter is created but not attached
 * to the list. key, pDir and tagId stay null and pageNum stays 0 until their setters run, and
 * nothing here advances the page.
 */
package com.zennefen.daily.activity.act;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.ZhengWuAdapter;
import com.zennefen.daily.activity.ui.ZhengWuDaTingActivity;

public class ZhengWuDaTingAct {

    private ZhengWuDaTingActivity context;
    private String key;
    private String pDir;
    private String tagId;
    private PullToRefreshListView mListView;
    private ZhengWuAdapter adapter;
    private int pageNum;

    public ZhengWuDaTingAct(ZhengWuDaTingActivity context) {
        this.context = context;

        adapter = new ZhengWuAdapter(context);
        mListView = (PullToRefreshListView) context.findViewById(R.id.zhengwudating_lv);
    }

    public ZhengWuDaTingActivity getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getpDir() {
        return pDir;
    }

    public void setpDir(String pDir) {
        this.pDir = pDir;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public PullToRefreshListView getmListView() {
        return mListView;
    }

    public ZhengWuAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ZhengWuAdapter adapter) {
        this.adapter = adapter;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

}
