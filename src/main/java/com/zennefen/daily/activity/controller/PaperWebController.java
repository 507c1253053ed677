/*
 * Loads one paper's content for one date from the web, in one of two modes. With flag 0 it loads
 * headline groups into the list; with any other flag it loads page images into the ViewPager.
 * getData resolves the mode, the history list and the date, reads a stored timestamp and calls the
 * web action directly. The listener keeps the mode it was created in. On success it shows the
 * data, then saveData writes it to file and records the fetch time in App under a composite key.
 * The show methods re-read the mode from App, so data from a mode the user has left is saved but
 * not drawn.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveNewsListByFile;
import com.zennefen.daily.action.file.SavePaperImgByFile;
import com.zennefen.daily.action.web.GetNewsListByWeb;
import com.zennefen.daily.action.web.GetPaperImgByWeb;
import com.zennefen.daily.activity.act.PaperFragmentAct;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.adapter.VerticalAdapter;
import com.zennefen.daily.activity.fragment.PaperFragment;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * class name：PaperWebController
 */
public class PaperWebController {

    private PaperFragmentAct act;
    private MergeAdapter adapter;
    private FragmentActivity context;
    private int pageNum;
    private String key;
    private String date;
    private PullToRefreshListView pullToRefreshListView;
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private TextView selectNum;
    private PaperFragment fragment;
    private ArrayList<NewsGroup> newsList;
    private ArrayList<PaperImage> imageList;
    private ArrayList<PaperHistory> historyList;
    private int[] metrics;
    /**
     * 0 means text headlines; getData and the listener send any other value down the image branch.
     */
    private int flag;

    /**
     * method name 启动控制接口
     *
     * @param act 主界面对象
     * @return void
     */
    public void getData(PaperFragmentAct act) {
        this.act = act;
        adapter = act.getAdapter();
        context = act.getContext();
        pullToRefreshListView = act.getmListView();
        progressBar = act.getProgressBar();
        viewPager = act.getViewPager();
        selectNum = act.getSelectNum();
        fragment = act.getFragment();
        key = fragment.getKey();
        // The paper is matched by exact, case-sensitive comparison with "rmrb" throughout this
        // class.
        if ("rmrb".equals(key)) {
            flag = App.getInstance().getPaperRmFlag();
            historyList = App.getInstance().getRmHistoryList();
        } else {
            flag = App.getInstance().getPaperSxFlag();
            historyList = App.getInstance().getSxHistoryList();
        }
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
            // The selected history position from App must be a valid index into historyList; the
            // date is then turned from yyyyMMdd into yyyy-MM-dd.
            date = historyList.get(pageId).getDate();
            date = TimeUtils.getFormatDate(date, "yyyyMMdd", "yyyy-MM-dd");
        }
        metrics = act.getMetrics();
        // Resetting the page number to 0 means PaperMoreController will next ask for page 1 of
        // this content.
        pageNum = 0;
        act.setPageNum(pageNum);
        // The preference is found by key, flag and date joined together, for example "rmrb" then
        // "0" then the date. When nothing is stored, the current time in milliseconds is sent
        // instead.
        String timestamp = PreferenceUtils.getStringPreference(key + flag + date, System.currentTimeMillis() + "", context);
        ShowNewsResultListener resultListener = new ShowNewsResultListener();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", fragment.getType());
        params.put("tagId", fragment.getTagId());
        params.put("time", timestamp);
        // "key" carries that composite, and "key2" carries the plain paper key.
        params.put("key", key + "" + flag + "" + date);
        params.put("date", date);
        params.put("key2", key);
        if (flag == 0) {
            // The action is run on a new instance here, not through ActionController.
            new GetNewsListByWeb().execute(context, params, resultListener);
        } else {
            // Screen metrics are sent only with the image request.
            params.put("metrics", metrics);
            new GetPaperImgByWeb().execute(context, params, resultListener);
        }
    }

    /**
     * method name 保存网络请求数据
     *
     * @param result 数据对象
     * @return void
     */
    private void saveData(Map<String, Object> result, int flag) {
        if (flag == 0) {
            // Text pages are saved under pDir plus the date, with the page number just reset to 0.
            result.put("page_num", pageNum);
            result.put("key", key);
            result.put("path_dir", fragment.getpDir() + date);
            ActionController.postFile(context, SaveNewsListByFile.class, result, null);
        } else {
            // For images, page_num carries the date, and every date uses the one directory pDir
            // plus "_img".
            result.put("page_num", date);
            result.put("key", key);
            result.put("path_dir", fragment.getpDir() + "_img");
            ActionController.postFile(context, SavePaperImgByFile.class, result, null);
        }
        // The fetch time is recorded under the same key, flag and date composite used for the
        // timestamp preference.
        App.getInstance().setItemNewsInterval(key + flag + date, System.currentTimeMillis());
    }

    /**
     * method name 显示文字标题版面
     *
     * @return void
     */
    private void showListView() {
        // The flag is re-read from App, so headlines are drawn only if text mode is still current.
        if ("rmrb".equals(key))
            flag = App.getInstance().getPaperRmFlag();
        else
            flag = App.getInstance().getPaperSxFlag();
        if (flag == 0)
            adapter.setData(newsList);
    }

    /**
     * method name 显示版面
     *
     * @return void
     */
    private void showImageView() {
        if ("rmrb".equals(key))
            flag = App.getInstance().getPaperRmFlag();
        else
            flag = App.getInstance().getPaperSxFlag();
        // Only flag 1 draws images, so any other current mode leaves the pager unchanged.
        if (flag == 1) {
            int position;
            if ("rmrb".equals(key))
                position = App.getInstance().getPaperRmPage();
            else
                position = App.getInstance().getPaperSxPage();
            // A stored page position beyond the new list draws nothing, so it never indexes past
            // the end.
            if (position < imageList.size()) {
                // The label is the page's number followed by "版".
                selectNum.setText(imageList.get(position).getPagenum() + "版");
                // A fresh adapter is built for each result, and the position is set only after
                // setAdapter, so the pager already has the page to move to.
                VerticalAdapter verticalAdapter = new VerticalAdapter(act);
                verticalAdapter.setImages(imageList, fragment.getTagId(), key);
                viewPager.setAdapter(verticalAdapter);
                viewPager.setCurrentItem(position);
            }
        }
    }

    class ShowNewsResultListener implements IResultListener {
        // the mode this request was made in; a later getData in the other mode changes the field
        private int flag = PaperWebController.this.flag;

        /**
         * method name 请求抓取数据之前
         *
         * @return void
         */
        public void onStart() {
            // The refresh animation starts only while the fragment flag is true, and the flag is
            // cleared here. onFinish and onFail set it back, so each request starts at most one
            // animation.
            if (flag == 0) {
                if (fragment.isRefreshFlag()) {
                    fragment.setRefreshFlag(false);
                    pullToRefreshListView.setRefreshing();
                }
            } else {
                // Image mode uses the progress bar in place of the pull-to-refresh animation.
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * method name 请求抓取数据之后
         *
         * @param result 数据对象
         * @return void
         */
        @SuppressWarnings("unchecked")
        public void onFinish(Map<String, Object> result) {
            if (flag == 0) {
                pullToRefreshListView.onRefreshComplete();
                newsList = (ArrayList<NewsGroup>) result.get("news_list_by_web");
                if (!CheckUtils.isEmptyList(newsList)) {
                    // Showing checks the current App mode, but saving uses this request's mode, so
                    // a list fetched before a mode switch is still saved.
                    showListView();
                    saveData(result, flag);
                }
                // The refresh flag is restored even when the list was empty.
                fragment.setRefreshFlag(true);
            } else {
                progressBar.setVisibility(View.GONE);
                imageList = (ArrayList<PaperImage>) result.get("news_list_by_web");
                if (!CheckUtils.isEmptyList(imageList)) {
                    // The image list is cached in App before it is drawn.
                    if ("rmrb".equals(key))
                        App.getInstance().setImageRmList(imageList);
                    else
                        App.getInstance().setImageSxList(imageList);
                    showImageView();
                    saveData(result, flag);
                }
            }
        }

        public void onFail(int statusCode) {
            // Each mode stops its own indicator, and in text mode the refresh flag is restored.
            // Status 2000 then shows the web-error toast, and any other status shows the no-data
            // toast.
            if (flag == 0) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 100);
                fragment.setRefreshFlag(true);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            if (2000 == statusCode) {
                Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.no_data_notify_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
