/*
 * Looks up the views of the weibo list screen from the given activity once, at construction, and
 * hands them back through getters; it also keeps a date string that starts as today's date and can
 * be replaced. The constructor stores the activity, builds an inflater from it and then runs
 * initLayout. The activity must therefore already have set a content view holding these ids.
 */
package com.zennefen.daily.activity.act;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.WeiBoHuDongActivity;
import com.zennefen.daily.utils.TimeUtils;

import java.util.Date;

public class SinaWeiboMainAct {

    private ListView lv_weibo_list;

    private PullToRefreshListView weiboListPullToRefreshListView;

    /**
     * Set in initLayout to the current date as a four-digit year, two-digit month and two-digit
     * day joined by hyphens; setDateString overwrites it without any check.
     */
    private String dateString;

    private WeiBoHuDongActivity context;

    private LinearLayout weibo_news_top;

    private ProgressBar progressBar;

    private LayoutInflater inflater;

    public SinaWeiboMainAct(WeiBoHuDongActivity context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        initLayout();
    }

    private void initLayout() {
        dateString = TimeUtils.date2String(new Date(), "yyyy-MM-dd"); // 根据当前日期获取当前的日期
        progressBar = (ProgressBar) context.findViewById(R.id.weibo_default_progressbar);
        // Inflated with no parent, so it is not attached to any view yet; whoever reads
        // getWeibo_news_top has to add it somewhere.
        weibo_news_top = (LinearLayout) inflater.inflate(R.layout.weibo_news_top, null);

        weiboListPullToRefreshListView = (PullToRefreshListView) context.findViewById(R.id.lv_weibo_content_list);

        weiboListPullToRefreshListView.setEmptyView(LayoutInflater.from(context).inflate(R.layout.empty_layout, null)); // 设置一个emptyView
        // Keeps the inner ListView as well as the wrapper, so callers can reach both the
        // pull-to-refresh control and the plain list it contains.
        lv_weibo_list = weiboListPullToRefreshListView.getRefreshableView();
    }

    public ListView getLv_weibo_list() {
        return lv_weibo_list;
    }


    public PullToRefreshListView getWeiboListPullToRefreshListView() {
        return weiboListPullToRefreshListView;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public WeiBoHuDongActivity getContext() {
        return context;
    }

    public LinearLayout getWeibo_news_top() {
        return weibo_news_top;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

}
