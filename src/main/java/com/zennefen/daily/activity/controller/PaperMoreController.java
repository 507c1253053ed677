/*
 * Loads the next page of headline groups and appends it to the paper's pull-to-refresh list.
 * getData works out the issue date and the next page number, then first asks for that page from a
 * file. If the file page is empty or the read fails, onFail asks the web for it, using the last
 * shown group name as last_index. A web page with entries is saved to the same file location and
 * then appended. The page number on the activity changes only in showView, so a failed load
 * requests the same page next time.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.GetNewsListByFile;
import com.zennefen.daily.action.file.SaveNewsListByFile;
import com.zennefen.daily.action.web.GetNewsListByWeb;
import com.zennefen.daily.activity.act.PaperFragmentAct;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.fragment.PaperFragment;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * class name：PaperMoreController
 */
public class PaperMoreController {

    // 变量声明
    private PaperFragmentAct act;
    private PullToRefreshListView pullToRefreshListView;
    private MergeAdapter adapter;
    private FragmentActivity context;
    private int pageNum;
    private String key;
    private String pDir;
    private String date;
    private ArrayList<NewsGroup> newsList;
    private ArrayList<PaperHistory> historyList;
    private PaperFragment fragment;
    private Map<String, Object> params;


    /**
     * method name 启动控制接口
     *
     * @param act 主界面对象
     * @return void
     */
    public void getData(PaperFragmentAct act) {
        this.act = act;
        fragment = act.getFragment();
        pullToRefreshListView = act.getmListView();
        adapter = act.getAdapter();
        context = act.getContext();
        // This local key shadows the field, which is set at the later assignment; both hold
        // fragment.getKey().
        String key = fragment.getKey();
        newsList = adapter.getData();
        if (CheckUtils.isEmptyList(newsList)) {
            // With nothing shown there is nothing to extend, so the refresh indicator is only
            // closed, 100 ms later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 100);
        } else {
            if ("rmrb".equalsIgnoreCase(fragment.getKey()))
                historyList = App.getInstance().getRmHistoryList();
            else
                historyList = App.getInstance().getSxHistoryList();
            // Without a history list, the date is App's current date for the paper.
            if (CheckUtils.isEmptyList(historyList)) {
                if ("rmrb".equals(key))
                    date = App.getInstance().getRmDate();
                else
                    date = App.getInstance().getSxDate();
            } else {
                int pageId;
                if ("rmrb".equals(key))
                    pageId = App.getInstance().getDateRmPage();
                else
                    pageId = App.getInstance().getDateSxPage();
                // The selected history position from App indexes the list directly, so it must lie
                // within historyList.
                date = historyList.get(pageId).getDate();
                // History dates are yyyyMMdd and are turned into yyyy-MM-dd, the form used in the
                // file directory and the web request.
                date = TimeUtils.getFormatDate(date, "yyyyMMdd", "yyyy-MM-dd");
            }
            // For example, if the activity has shown page 2, page 3 is requested.
            pageNum = act.getPageNum() + 1;
            pDir = fragment.getpDir();
            this.key = fragment.getKey();
            params = new HashMap<>();
            params.put("key", key);
            params.put("page_num", pageNum);
            // Each issue's pages sit in their own directory, made of pDir followed directly by the
            // date.
            params.put("path_dir", pDir + date);
            ShowResultListener resultListener = new ShowResultListener();
            ActionController.postFile(context, GetNewsListByFile.class, params, resultListener);
        }
    }

    /**
     * method name 显示view
     *
     * @return void
     */
    private void showView() {
        // The page number is recorded only once data is shown, so a failed request asks for the
        // same page again.
        act.setPageNum(pageNum);
        adapter.updateMoreData(newsList);
    }

    class GetWebResultListener implements IResultListener {

        /**
         * method name 网络请求抓取数据之前
         *
         * @return void
         */
        public void onStart() {
        }

        /**
         * method name 网络请求抓取数据之后
         *
         * @param result 数据对象
         * @return void
         */
        @SuppressWarnings("unchecked")
        public void onFinish(Map<String, Object> result) {
            // The indicator closes before the list is checked, so it also ends when the web
            // returns nothing.
            pullToRefreshListView.onRefreshComplete();
            newsList = (ArrayList<NewsGroup>) result.get("news_list_by_web");
            // An empty web page is not treated as a failure: there is no toast and nothing is
            // appended.
            if (!CheckUtils.isEmptyList(newsList)) {
                // The result map becomes the save request for the same page number and directory
                // the file read used, so the next load of this page can come from the file.
                result.put("page_num", pageNum);
                result.put("key", key);
                result.put("path_dir", pDir + date);
                ActionController.postFile(context, SaveNewsListByFile.class, result, null);
                showView();
            }
        }

        /**
         * Both failure branches close the indicator 100 ms later; status 2000 shows the web-error
         * toast, and any other status shows the data-error toast.
         */
        public void onFail(int statusCode) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 100);
            if (2000 == statusCode) {
                Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.error_data_notify_text, Toast.LENGTH_SHORT).show();
            }
        }

    }

    class ShowResultListener implements IResultListener {

        /**
         * method name 请求抓取数据之前
         *
         * @return void
         */
        public void onStart() {
        }

        /**
         * method name 请求抓取数据之后
         *
         * @param result 数据对象
         * @return void
         */
        @SuppressWarnings("unchecked")
        public void onFinish(final Map<String, Object> result) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    // keep the shown list until the cached page is known to be usable
                    ArrayList<NewsGroup> fileList = (ArrayList<NewsGroup>) result.get("news_list_by_file");
                    // An empty file page goes the same way as a failed read; the 3000 passed in is
                    // not read by onFail.
                    if (CheckUtils.isEmptyList(fileList)) {
                        onFail(3000);
                    } else {
                        // The field changes only here, so onFail still sees the shown list when it
                        // takes its last group.
                        newsList = fileList;
                        showView();
                    }
                }
            }, 100);
        }

        public void onFail(int statusCode) {
            // The params map from getData is extended with date, type, tagId and last_index for
            // the web request.
            params.put("date", date);
            params.put("type", fragment.getType());
            params.put("tagId", fragment.getTagId());
            // last_index is the group name of the last shown group, so the server can continue
            // after it; newsList is never empty here because getData stops early when it is.
            params.put("last_index", newsList.get(newsList.size() - 1).getGroup_name());
            GetWebResultListener resultListener = new GetWebResultListener();
            ActionController.postWeb(context, GetNewsListByWeb.class, params, resultListener);
        }
    }
}
