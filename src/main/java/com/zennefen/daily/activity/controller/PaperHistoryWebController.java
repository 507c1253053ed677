/*
 * Fetches a paper's list of dated issues from the web and makes it the cached copy. getData sends
 * the request through ActionController, and the listener passes the result to saveData. saveData
 * marks each entry that a saved download map records as "100", writes the list to the history file
 * and stores it in App. If a Runnable was given, it runs after that step. The context field is
 * replaced by each getData call and is used afterwards by saveData and the toasts.
 */
package com.zennefen.daily.activity.controller;

import android.content.Context;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SavePaperHistoryByFile;
import com.zennefen.daily.action.web.GetPaperHistoryByWeb;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperHistoryWebController {

    private Context context;

    /**
     * method name 启动控制接口
     *
     * @param context 上下文对象
     * @param key     选择报纸标记
     * @param pDir    报纸文件夹
     * @return void
     */
    public void getData(Context context, String key, String pDir) {
        // Without a Runnable, nothing runs after the list is saved.
        getData(context, key, pDir, null);
    }

    /**
     * As getData above; saved, if not null, runs once a non-empty web list is in App.
     */
    public void getData(Context context, String key, String pDir, Runnable saved) {
        this.context = context;
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        // path_dir carries no suffix here; saveData reads key and path_dir back from the result
        // map and adds the "_history" suffix itself.
        params.put("path_dir", pDir);
        @SuppressWarnings("rawtypes")
        Class c = GetPaperHistoryByWeb.class;
        ShowNewsResultListener resultListener = new ShowNewsResultListener(saved);
        ActionController.postWeb(context, c, params, resultListener);
    }

    /**
     * method name 保存网络请求数据
     *
     * @param result 数据对象
     * @return void
     */
    private void saveData(Map<String, Object> result) {
        ArrayList<PaperHistory> newsList = (ArrayList<PaperHistory>) result.get("news_list_by_web");
        // A null or empty web list leaves the file and the App cache untouched.
        if (!CheckUtils.isEmptyList(newsList)) {
            String key = (String) result.get("key");
            String pDir = (String) result.get("path_dir");
            // Download states are read from a serialized map in pDir plus "_history_down", filed
            // under the paper key and keyed by date.
            String newsPath = FileUtils.getFileUrl(pDir + "_history_down", key);
            Map<String, String> downs = (HashMap<String, String>) FileUtils.unserializeObject(newsPath);
            if (downs != null) {
                int size = newsList.size();
                for (int i = 0; i < size; i++) {
                    String downStr = downs.get(newsList.get(i).getDate());
                    if (CheckUtils.isNoEmptyStr(downStr)) {
                        // Only the value "100" is copied onto a matching entry; entries with other
                        // values, or with no value in the map, keep their own download state.
                        if ("100".equals(downStr))
                            newsList.get(i).setDownLoad(downStr);
                    }
                }
            }
            // The result map is reused as the save request, with path_dir rewritten to the
            // "_history" directory that PaperHistoryFileController reads.
            result.put("key", key);
            result.put("path_dir", pDir + "_history");
            // No listener is passed, so the outcome of the save is not reported here.
            ActionController.postFile(context, SavePaperHistoryByFile.class, result, null);

            // The App cache is set after the save is posted, and the same marked list is both
            // saved and cached.
            if ("rmrb".equalsIgnoreCase(key))
                App.getInstance().setRmHistoryList(newsList);
            else
                App.getInstance().setSxHistoryList(newsList);
        }
    }

    class ShowNewsResultListener implements IResultListener {

        /**
         * Callback from the caller; it may be null.
         */
        private final Runnable saved;

        ShowNewsResultListener(Runnable saved) {
            this.saved = saved;
        }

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
            saveData(result);
            // The emptiness test matches the one in saveData, so the Runnable runs only when the
            // App list was just set.
            if (saved != null && CheckUtils.isNoEmptyList((List<?>) result.get("news_list_by_web")))
                saved.run();
        }

        public void onFail(int statusCode) {
            // Status 2000 gets the web-error toast; any other status gets the no-data toast, and
            // the Runnable does not run.
            if (2000 == statusCode) {
                Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.no_data_notify_text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
