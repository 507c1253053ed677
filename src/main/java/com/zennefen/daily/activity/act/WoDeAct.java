/*
 * Pairs the WoDe activity's pull-to-refresh list with a WoDeAdapter built for the given tagId and
 * a page counter. The list is found by id, so the activity's content view must already be set. The
 * constructor creates the adapter but does not attach it to the list, so the caller has to.
 * pageNum starts at 0 and changes only through setPageNum; nothing here advances it.
 */
package com.zennefen.daily.activity.act;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.WoDeAdapter;
import com.zennefen.daily.activity.ui.WoDeActivity;

public class WoDeAct {
    private WoDeActivity context;
    private PullToRefreshListView mListView;
    private WoDeAdapter adapter;
    private int pageNum;

    public WoDeAct(WoDeActivity context, String tagId) {
        this.context = context;
        this.adapter = new WoDeAdapter(context, tagId);
        mListView = (PullToRefreshListView) context.findViewById(R.id.wode_listView);
    }

    public WoDeActivity getContext() {
        return context;
    }

    public void setContext(WoDeActivity context) {
        this.context = context;
    }

    public PullToRefreshListView getmListView() {
        return mListView;
    }

    public void setmListView(PullToRefreshListView mListView) {
        this.mListView = mListView;
    }

    public WoDeAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WoDeAdapter adapter) {
        this.adapter = adapter;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

}
