/*
 * Fetches one recommendation from the web and presents it in RecommendActivity. getData posts the
 * request through ActionController. The listener shows the empty view when nothing comes back;
 * otherwise showView titles the activity with the recommendation's name and loads its address in
 * the activity's WebView. Nothing is saved or cached.
 */
package com.zennefen.daily.activity.controller;

import android.view.View;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.GetRecommendByWeb;
import com.zennefen.daily.activity.ui.RecommendActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Recommend;
import com.zennefen.daily.utils.DeviceParameter;

import java.util.Map;

/**
 * 用户推荐控制器
 *
 */
public class RecommendController {

    // 变量声明
    private RecommendActivity context;
    private Recommend recommend;
    private String url;

    public RecommendController(RecommendActivity context) {
        this.context = context;
    }

    /**
     * method name 启动控制接口
     *
     * @return void
     */
    public void getData() {
        Mlistener resultListener = new Mlistener();
        ActionController.postWeb(context, GetRecommendByWeb.class, null, resultListener);
    }

    /**
     * method name 显示view
     *
     * @return void
     */
    private void showView() {
        // The recommendation is set only by onFinish, so showView runs only after a non-null
        // result.
        context.setTitle(recommend.getName());
        url = recommend.getRecommend_url();
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        // When the device is offline, the page is not loaded and a toast is shown instead.
        if (DeviceParameter.isNetworkConnected()) {
            // A WebView is only used on the UI thread.
            context.getWebView().loadUrl(url);
        } else {
            Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * class name: Mlistener
     */
    class Mlistener implements IResultListener {

        public void onStart() {
        }

        public void onFinish(Map<String, Object> result) {
            recommend = (Recommend) result.get("news_list_by_web");
            // A null recommendation swaps the WebView for the empty view and skips showView.
            if (recommend == null) {
                context.getWebView().setVisibility(View.GONE);
                context.getNullView().setVisibility(View.VISIBLE);
            } else {
                showView();
            }
        }

        public void onFail(int statusCode) {
            // A failure only shows a toast and leaves the WebView and the empty view as they were.
            if (2000 == statusCode) {
                Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.no_data_notify_text, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
