/*
 * Shows the dated issues of one paper as a two-column grid inside a dialog. getData copies the
 * dialog views and adapter from the activity, then takes the history list that App holds for the
 * paper. If that list is non-empty it is shown at once; otherwise the list is read from a file
 * through ActionController. When the file read succeeds, the list is shown and stored in App, and
 * if its first date is not today a web refresh starts. When the file read fails, the web
 * controller fetches the list and getData runs again to show it. The listener reads fields that
 * only getData sets, so getData must run first.
 */
package com.zennefen.daily.activity.controller;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.action.file.GetPaperHistoryByFile;
import com.zennefen.daily.activity.act.PaperFragmentAct;
import com.zennefen.daily.activity.adapter.PageGridAdapter;
import com.zennefen.daily.activity.fragment.PaperFragment;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class name：PaperHistoryFileController
 */
public class PaperHistoryFileController {


    // 变量声明
    private String pDir;
    private LinearLayout dlgLayout;
    private GridView gridView;
    private ArrayList<PaperHistory> dateList;
    private PageGridAdapter gAdapter;
    private Dialog dlg;
    private FragmentActivity context;
    private String key;
    private String date;
    private PaperHistoryWebController controller;
    private PaperFragmentAct act;
    private PaperFragment fragment;


    /**
     * method name 启动控制接口
     *
     * @param act 主界面对象
     * @return void
     */
    public void getData(PaperFragmentAct act) {
        dlg = act.getDlg();
        dlgLayout = act.getDlgLayout();
        gridView = act.getGridView();
        gAdapter = act.getgAdapter();
        // Only a paper flag equal to "rmrb", ignoring case, takes the rmrb list; any other value
        // takes the other paper's list.
        if ("rmrb".equalsIgnoreCase(act.getPaperFlag()))
            dateList = App.getInstance().getRmHistoryList();
        else
            dateList = App.getInstance().getSxHistoryList();
        context = act.getContext();
        this.act = act;
        fragment = act.getFragment();
        date = TimeUtils.getCurrentDate();
        key = fragment.getKey();
        pDir = fragment.getpDir();
        // A non-empty cached list skips the file read entirely, so the grid opens without waiting.
        if (CheckUtils.isNoEmptyList(dateList)) {
            showListView();
        } else {
            ShowNewsResultListener resultListener = new ShowNewsResultListener();
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            // The history file lives in pDir plus "_history", the same directory
            // PaperHistoryWebController saves to.
            params.put("path_dir", pDir + "_history");
            ActionController.postFile(context, GetPaperHistoryByFile.class, params, resultListener);
        }
    }

    /**
     * method name 显示view
     *
     * @return void
     */
    private void showListView() {
        // Each entry becomes one map with the keys date, download and d, where d repeats the date;
        // these are the keys handed to the adapter below.
        int size = dateList.size();
        List<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String date = dateList.get(i).getDate();
            String isDownLoad = dateList.get(i).isDownLoad();
            HashMap<String, String> map = new HashMap<>();
            map.put("date", date);
            map.put("download", isDownLoad);
            map.put("d", dateList.get(i).getDate());
            list.add(map);
        }
        dlgLayout.setBackgroundResource(R.drawable.paper_hisdialog_bg);
        gridView.setNumColumns(2);

        int pageId;
        // Here the paper is chosen by an exact, case-sensitive match of the fragment key, not by
        // the activity's paper flag used in getData.
        if ("rmrb".equals(key))
            pageId = App.getInstance().getDateRmPage();
        else
            pageId = App.getInstance().getDateSxPage();
        // Items, keys and the selected page are all set before notifyDataSetChanged, so the grid
        // is redrawn with them, and the dialog is shown only after that.
        gAdapter.setFlag(1);
        gAdapter.setItems(list);
        String[] key = new String[]{"date", "download", "d"};
        gAdapter.setKeys(key);
        gAdapter.setSelectedPageId(pageId);
        gAdapter.notifyDataSetChanged();
        dlg.show();
    }

    /**
     * method name 网络请求
     *
     * @return void
     */
    private void getRefreshData() {
        // One web controller is created when first needed and reused by later refreshes.
        if (controller == null)
            controller = new PaperHistoryWebController();
        controller.getData(context, key, pDir);
    }

    class ShowNewsResultListener implements IResultListener {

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
        public void onFinish(Map<String, Object> result) {
            // The file result replaces the field; a null or empty list shows nothing and stores
            // nothing in App.
            dateList = (ArrayList<PaperHistory>) result.get("news_list_by_file");
            if (CheckUtils.isNoEmptyList(dateList)) {
                showListView();
                if ("rmrb".equalsIgnoreCase(key))
                    App.getInstance().setRmHistoryList(dateList);
                else
                    App.getInstance().setSxHistoryList(dateList);
                // The first entry's date is converted from yyyyMMdd to yyyy-MM-dd so it can be
                // compared with today's date taken in getData.
                String dd = TimeUtils.getFormatDate(dateList.get(0).getDate(), "yyyyMMdd", "yyyy-MM-dd");
                // When the file list does not start at today, a web fetch runs while the file list
                // stays on screen; that fetch updates App and the saved file, not this grid.
                if (!date.equals(dd))
                    getRefreshData();
            }
        }

        public void onFail(int statusCode) {
            // Any failure to read the file falls back to the web, and the list it brings is shown.
            if (controller == null)
                controller = new PaperHistoryWebController();
            // The Runnable runs only after a non-empty web list is in App, so the repeated getData
            // finds the cache filled and shows it; an empty web list does not run it, so getData
            // is not called again.
            controller.getData(context, key, pDir, new Runnable() {
                public void run() {
                    getData(act);
                }
            });
        }
    }
}
