/*
 * Shows a work detail page in a WebView. The intent's news_type, news_id and tagid are read first.
 * The page is loaded from the bundled asset process.html, and when it finishes loading, the detail
 * JSON is passed into it through renderProcessHtml. Comments JSON is later passed in through
 * renderNewcomment. The page's script calls back into ForJsMethods, registered as jsObj, to
 * comment, praise, play media, share, switch full screen and give feedback. Calls that change
 * views, such as sharing and the screen modes, are posted to the Handler built in onShow so they
 * run on the thread that created it.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.NewsDetailWebView;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HtmlUtils;
import com.zennefen.daily.http.HttpParseUtils;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.http.IBindData;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.http.NetTask;
import com.zennefen.daily.manager.DetailsDispatcher;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.manager.NewsPraiseManager;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.PreferenceUtils;
import com.zennefen.music.audio.DDAudioManager;

import java.util.Map;

public class WorkDetailActivity extends DetailActivity implements IBindData {

    /**
     * Name under which ForJsMethods is visible to page script, as jsObj.method(...), and the name
     * used to remove that bridge again.
     */
    private static final String jsObj = "jsObj"; //通信的方法对象

    /**
     * Pages whose URL starts with this prefix come from the app's own assets, and only these keep
     * the jsObj bridge when the WebView navigates.
     */
    private static final String ASSET_PAGE_PREFIX = "file:///android_asset/";

    private NewsDetailWebView webView;

    /**
     * Set by fullScreenMode and windowMode; back() reads it to choose between asking the page to
     * leave full screen and leaving the activity.
     */
    private boolean isFullScreen = false; //是否是全屏模式(播放视频)

    /**
     * FULL_SCREEN_MODE, WINDOW_SCREEN_MODE and DO_JS_SHARE share one switch in the handler, so
     * their values 0, 1 and 2 must stay distinct.
     */
    public static final int FULL_SCREEN_MODE = 0;

    public static final int WINDOW_SCREEN_MODE = 1;

    private Handler handler;

    private ProgressBar progressBar;
    private TextView tvFailure;

    private RelativeLayout webView_layout;


    private boolean alreadyGetComments = false;
    private boolean isJumpingToBigImage = false;

    public static final int DO_JS_SHARE = 2;

    /**
     * Request code for TaskFeedBackActivity; onActivityResult matches it to hide the page's
     * feedback button.
     */
    public static final int REQUESTFEEDBACK = 3000;

    @Override
    public void onShow(Bundle savedInstanceState) {
        initData(getIntent());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DO_JS_SHARE:
                        // arg1 is the platform index set in ForJsMethods.share: 2 for weibo, 0 for
                        // wxsession and 1 for wxtimeline.
                        share(msg.arg1);
                        break;
                    case FULL_SCREEN_MODE:
                        fullScreenMode();
                        break;
                    case WINDOW_SCREEN_MODE:
                        windowMode();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
        initWebView();
    }

    /**
     * Hides both bars and hands orientation to the sensor so a video can rotate to landscape;
     * isFullScreen makes Back exit full screen instead of closing.
     */
    private void fullScreenMode() {
        hideTitleView();
        hideBottomView();
        isFullScreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Reverses fullScreenMode and restores the fixed NOSENSOR orientation that onShow also sets.
     */
    private void windowMode() {
        showTitleView();
        showBottomView();
        isFullScreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    /**
     * The intent must carry extras, otherwise getExtras() returns null and this throws. The
     * timestamp key is "detail_" plus the id, so id "42" reads preference "detail_42", with "0"
     * when nothing is stored.
     */
    private void initData(Intent intent) {
        mType = intent.getExtras().getString("news_type");
        mNewsId = intent.getExtras().getString("news_id");
        tagId = intent.getExtras().getString("tagid");
        timestamp = PreferenceUtils.getStringPreference((new StringBuilder(
                "detail_")).append(mNewsId).toString(), "0", this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData(intent);
        doCacheLoaderTask();
    }

    @Override
    protected void next() {
        initSettingDialog(webView);
        showSettingDialog();
    }

    @Override
    protected View getCenterView() {
        // Keeps the three views that doGetDetailResponse switches between: the progress bar, the
        // web container and the failure tip.
        View centerView = inflater.inflate(R.layout.new_detail_center_view, null);

        webView_layout = (RelativeLayout) centerView.findViewById(R.id.new_detail_center_view_web_layout);
        tvFailure = (TextView) centerView.findViewById(R.id.new_detail_center_view_fail_tip);
        progressBar = (ProgressBar) centerView.findViewById(R.id.default_progressbar);

        return centerView;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommentsAct.COMMENT_EDIT_REQUEST_CODE && resultCode == CommentsAct.COMMENT_EDIT_RESPONSE_CODE) {
            WorkManager.getInstance().submitComment(mNewsId, data.getStringExtra("content"), data.getStringExtra("comment_id"),
                    new NetCallBack() {

                        @Override
                        public void onSuccess(int tag, Object object, Result result) {
                            if ("1".equals(((Map) object).get("code"))) {
                                IntentUtils.displayMsg("评论成功", WorkDetailActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(int tag, Throwable t, com.zennefen.daily.entry.Result result) {
                            IntentUtils.displayMsg("评论失败", WorkDetailActivity.this);
                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {
                            IntentUtils.displayMsg("网络不可用！", WorkDetailActivity.this);
                        }
                    });

        } else if (requestCode == REQUESTFEEDBACK && resultCode == TaskFeedBackActivity.FEEDBACK_RESPONSE_CODE) {
            webView.loadUrl("javascript:hideFbBtn()");
        }
    }


    /**
     * The null check makes this run once per WebView. The cache mode is fixed from connectivity at
     * creation: LOAD_DEFAULT online, LOAD_CACHE_ELSE_NETWORK offline so cached content can still
     * show. The bridge is registered before the first load starts.
     */
    private void initWebView() {
        if (webView == null) {
            webView = new NewsDetailWebView(mContext);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView_layout.addView(webView, lp1);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            if (DeviceParameter.isNetworkConnected()) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.addJavascriptInterface(new ForJsMethods(), jsObj);
            doCacheLoaderTask();
        }
    }

    /**
     * Blanks the page and stops loading so scripts and media halt, detaches both clients so no
     * callbacks reach the activity, then destroys the view. Nulling webView makes later calls here
     * and in onPause/onResume no-ops.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
            if (webView_layout != null) {
                webView_layout.removeAllViews();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                // WebView.onResume is called through reflection; any exception is printed and
                // swallowed, so the activity still resumes.
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume", new Class[]{})
                        .invoke(webView, new Object[]{});
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", new Class[]{})
                        .invoke(webView, new Object[]{});
                // After the WebView is paused, the page's wakeupVideo script function is called.
                webView.loadUrl("javascript:wakeupVideo()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyWebView checks for null, so this is harmless after back() has already destroyed
        // the view.
        destroyWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to back(), but false is returned either way, so the key event is reported as
        // not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * super.back() runs first in both branches. In full screen only the page's exitFullSrceen
     * script is called and the WebView is kept; otherwise forward() runs and the WebView is torn
     * down.
     */
    protected void back() {
        super.back();
        if (isFullScreen) {
            webView.loadUrl("javascript:exitFullSrceen()");
        } else {
            forward();
            destroyWebView();
        }
    }

    @Override
    public void doSubscribeResponse(String flag, Result result) {
    }

    @Override
    public boolean isLoadingCacheNow() {
        return false;
    }

    @Override
    public void doGetDetailResponse(final String json, String operatStr, boolean isNetWrok) {
        progressBar.setVisibility(View.GONE);
        webView_layout.setVisibility(View.VISIBLE);
        tvFailure.setVisibility(View.GONE);
        NewsDetailManager.getInstance().errorCode(json, mNewsId);
        if (!TextUtils.isEmpty(json)) {
            if (webView != null) {
                webView.addJavascriptInterface(new ForJsMethods(), jsObj);
                webView.loadUrl("file:///android_asset/new_detail/process.html");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // A null URL or any URL outside the bundled assets loses the jsObj bridge
                        // before loading, so remote pages get no access to these Java methods.
                        if (url == null || !url.startsWith(ASSET_PAGE_PREFIX)) {
                            view.removeJavascriptInterface(jsObj);
                        }
                        view.loadUrl(url);
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        MLog.d("渲染详情页面");
                        // The JSON is inserted as a literal script argument. "%" becomes "%25"
                        // because a javascript: URL is percent-decoded, so "50%" is sent as
                        // "50%25" and decodes back to "50%". The text size is applied after
                        // rendering.
                        webView.loadUrl("javascript:renderProcessHtml(" + json.replace("%", "%25") + ")");
                        HtmlUtils.setTextSize(webView, mTextSize);
                    }

                });

            }
        }

    }


    /**
     * Math.random() times 100000000, truncated, gives 0 to 99999999, formatted without padding;
     * 0.123456789 gives "12345678".
     */
    public String getRnd() {
        int ran = (int) (Math.random() * 100000000);
        String ret = String.format("%d", ran);
        return ret;
    }

    /**
     * getRnd runs once, so every "[rnd]" in the URL gets the same number; "a?r=[rnd]" might become
     * "a?r=12345678".
     */
    public String setUrl(String url) {
        return url.replace("[rnd]", getRnd());
    }

    @Override
    public void getDetailCommentsFinish(String json, String praise) {
        if (!TextUtils.isEmpty(json)) {
            if (webView != null) {
                webView.loadUrl("javascript:renderNewcomment(" + json.replace("%", "%25") + "," + praise + ")");
            }
            count = HttpParseUtils.parseCommentsCount(json, this);
            if (!TextUtils.isEmpty(count)) {
                count.equals("0");
            }
        }
    }

    class ForJsMethods {
        @JavascriptInterface
        public void comment(String id) {
            // The editor's result returns through onActivityResult under
            // COMMENT_EDIT_REQUEST_CODE, which then submits the comment.
            startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class)
                    .putExtra("comment_id", id)
                    .putExtra("tagid", tagId), CommentsAct.COMMENT_EDIT_REQUEST_CODE);
        }

        @JavascriptInterface
        public void praise(final String id, final String flag) {
            // The request runs off the main thread. It counts as successful only when a result
            // came back with code "0".
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    HttpRequestUtils utils = new HttpRequestUtils();
                    Result res = utils.topOrStep(WorkDetailActivity.this,id,flag,tagId);
                    return null != res && res.getCode().equals("0") ? true : false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);

                    // Only successful flag "1" actions (praises, per the note below) are recorded,
                    // in a file keyed by the article id, as a comma-separated list: stored "7"
                    // plus id "9" becomes "7,9".
                    if ((flag.equals("1") && result && detail != null)) {
                        //顶成功，保存顶的id
                        String filePath = FileUtils.getFileUrl("praise_record",detail.getArticle().getId());
                        String praises = (String) FileUtils.unserializeObject(filePath);
                        if(TextUtils.isEmpty(praises)){
                            FileUtils.serializeObject(filePath,id);
                        }else{
                            FileUtils.serializeObject(filePath,new StringBuffer(praises).append(",").append(id).toString());
                        }
                    }
                }
            }.execute();

        }

        @JavascriptInterface
        public void stopAudio() {
            // Pauses the shared audio player only when it is playing.
            if(DDAudioManager.getInstance(mContext).isPlaying())
                DDAudioManager.getInstance(mContext).pause();
        }

        @JavascriptInterface
        public void playVideo(String url) {
            MLog.s("URL:" + url);
            // Opens the video player with the URL and the article title, or an empty title when
            // detail is not loaded yet.
            Intent intent = new Intent(WorkDetailActivity.this,
                    VideoViewActivity.class);
            intent.putExtra("video_url", url);
            intent.putExtra("video_title", detail == null ? "" : detail.getArticle().getTitle());
            startActivity(intent);
        }

        @JavascriptInterface
        public void sendImpData(String id){
        }
        @JavascriptInterface
        public void sendClkData(String clkMonitor, String redirectUrl, String id){
            // Opens AdWebActivity2 with redirectUrl as jump_url and news_type fixed to "1";
            // news_id is null when detail is not loaded.
            String newsId = detail == null ? null : detail.getWeb_view().getId();
            Intent intent = new Intent(WorkDetailActivity.this, AdWebActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putString("news_id", newsId);
            bundle.putString("news_type", "1");
            bundle.putString("jump_url", redirectUrl);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }

        @JavascriptInterface
        public void relatedNews(String newsId, String tagId, String newsType) {
            // Passes the related item to DetailsDispatcher together with this activity's type and
            // the current title, which is empty when detail is null.
            DetailsDispatcher.excute(WorkDetailActivity.this, newsId, newsType, tagId, getActivityType(),detail == null ? "" : detail.getArticle().getTitle());
        }

        @JavascriptInterface
        public void userSurvey(String bid){
            // Nothing is sent when bid is empty or detail is not loaded; otherwise NetTask 8 gets
            // the article id, tagId and bid.
            if(!TextUtils.isEmpty(bid) && detail != null) {
                NetTask nettask = new NetTask(WorkDetailActivity.this, 8);
                nettask.execute(detail.getArticle().getId(), tagId, bid);
            }
        }

        @JavascriptInterface
        public void share(String shareUrl) {
            Message msg = handler.obtainMessage(DO_JS_SHARE);
            if ("weibo".equals(shareUrl)) {//微博
                msg.arg1 = 2;
            } else if ("wxsession".equals(shareUrl)) {//微信好友
                msg.arg1 = 0;
            } else if ("wxtimeline".equals(shareUrl)) {//微信朋友圈
                msg.arg1 = 1;
            }
            handler.sendMessage(msg);

        }

        @JavascriptInterface
        public void fullScreenMode() {
            // Posted rather than called directly, because fullScreenMode changes views and this
            // method runs on a WebView thread.
            Message msg = handler.obtainMessage(FULL_SCREEN_MODE);
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void windowScreenMode() {
            Message msg = handler.obtainMessage(WINDOW_SCREEN_MODE);
            handler.sendMessage(msg);
        }


        @JavascriptInterface
        public void checkBigPic(String url) {
            // BigImageActivity's static flag is set before starting it, so repeated taps do
            // nothing while the flag stays true.
            if (!BigImageActivity.isActiving) {
                BigImageActivity.isActiving = true;
                Intent intent = new Intent(getApplicationContext(), BigImageActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        }

        @JavascriptInterface
        public void feedback() {
            // The task id is mNewsId; the REQUESTFEEDBACK result makes onActivityResult hide the
            // page's feedback button.
            Intent intent = new Intent(WorkDetailActivity.this, TaskFeedBackActivity.class);
            intent.putExtra("taskid", mNewsId);
            startActivityForResult(intent, REQUESTFEEDBACK);
        }

        @JavascriptInterface
        public void toast(String hint){
            MLog.i("toast:" + hint);
        }

        @JavascriptInterface
        public void printLog(String hint){
            Log.e("test", hint);
        }


        @JavascriptInterface
        public void searchKeyword(String keyword) {
            // Opens search with the tapped keyword, using the same slide-in transition as the ad
            // page.
            startActivity(new Intent(WorkDetailActivity.this,SearchActivity.class).putExtra("keyword",keyword));
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }

        /**
         * js赞新闻
         */
        @JavascriptInterface
        public void praiseArticle(String id,int flag){
            // The id is recorded in NewsPraiseManager locally; NetTask 14 is then started with
            // mNewsId and mType.
            NewsPraiseManager.getInstance().add(id);
            NetTask task = new NetTask(WorkDetailActivity.this, 14);
            task.execute(mNewsId, mType);
        }

    }

}
