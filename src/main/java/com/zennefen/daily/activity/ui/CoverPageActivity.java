/*
 * Runs the splash screen: CoverFileController loads cover data into a CoverAct, and if no ad is
 * flagged after DELAY_LOAD_TIME the app moves on to the guide on first install or to HomeActivity
 * otherwise. A tap on an ad cover dispatches on its redirect type to a news detail, the system
 * browser, an ad web page or a subject list. The ad flags in CoverAct are shared by the timer, the
 * tap handler, onBackPressed and onRestart, and isIntent makes intoHomeActivity navigate only
 * once, whichever path reaches it first.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveTopChannelByFile;
import com.zennefen.daily.action.web.GetTopChannelByWeb;
import com.zennefen.daily.activity.act.CoverAct;
import com.zennefen.daily.activity.controller.CoverFileController;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.IntentUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoverPageActivity extends BaseActivity {
    /**
     * Milliseconds before the timer checks whether to leave the splash screen.
     */
    public static long DELAY_LOAD_TIME = 1800l;
    private ImageView mCoverView;
    private CoverFileController controller;
    private CoverAct act;
    private boolean firstInstall;
    /**
     * Set by the first call to intoHomeActivity so later calls do nothing.
     */
    private boolean isIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coverpage);
        firstInstall = UserManager.isFirstInstall(getApplicationContext());
        act = new CoverAct(this);
        initViews();
        setListener();
        getData();
        intent();

    }

    private void initViews() {
        mCoverView = act.getmCoverView();
        DeviceParameter.initDisplayHeight(this);
    }

    private void intent() {
        act.isHaveAdv();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the timer fires, not when it is posted, so an ad flagged in the
                // meantime keeps the splash screen open.
                if (!act.isHaveAdv()) {
                    intoHomeActivity();
                }
            }
        }, DELAY_LOAD_TIME);

    }

    private void getData() {
        if (controller == null) {
            controller = new CoverFileController(act);
        }
        controller.getData();
    }

    private void setListener() {
        mCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when an ad is shown, not yet tapped and has a redirect type; clickAdv
                // is set before dispatch so a second tap does nothing.
                if (act.isHaveAdv()) {
                    MLog.s("setListener:" + (!act.isClickAdv()));
                    if (!act.isClickAdv()) {
                        MLog.s("setListener:" + "type" + act.getRedirect_type());
                        if (!CheckUtils.isEmptyStr(act.getRedirect_type())) {
                            act.setClickAdv(true);
                            clickIntent();
                        }
                    }
                }
            }
        });
    }

    public void intoHomeActivity() {
        // The timer, a tap with redirect "0" or an unknown type, and onRestart can all get here;
        // only the first call starts the next screen and finishes this one.
        if (!isIntent) {
            isIntent = true;
            if (firstInstall) {
                Intent intent = new Intent(getApplicationContext(), GuidePageActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            } else {
                Intent intent = null;
                if (UserManager.isWorker()) {
                    intent = new Intent(this, HomeActivity.class);
                } else {
                    intent = new Intent(this, HomeActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }

        }
    }

    private void clickIntent() {
        // Types 2, 3 and 4 open another screen without finishing this one; because clickAdv is
        // already true, returning here lets onRestart go on to the home screen.
        if ("0".equals(act.getRedirect_type())) {//点击跳转到首页
            intoHomeActivity();
        } else if ("1".equals(act.getRedirect_type())) {//点击跳转到内容详情页
            Intent intent_detail = new Intent(this, NewsDetailActivity.class);
            intent_detail.putExtra("news_type", "1");
            intent_detail.putExtra("news_id", act.getRedirect_url());
            // Tells the detail screen where the flow came from: "guide" on first install, else
            // "home".
            intent_detail.putExtra("intent_name", firstInstall ? "guide" : "home");//添加intent源
            intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent_detail);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
            finish();
        } else if ("2".equals(act.getRedirect_type())) {//打开系统自带的浏览器（用户自行选择）
            IntentUtils.callSystemBrowser(act.getRedirect_url(), "", getApplicationContext());
        } else if ("3".equals(act.getRedirect_type())) {//跳转到新的h5页面
            Intent intent = new Intent(this, AdWebActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putString("news_id", act.getRedirect_url());
            bundle.putString("news_type", "1");
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        } else if("4".equals(act.getRedirect_type())){//跳转到专题列表
            Intent in = new Intent(this, NewsSecondaryActivity.class);
            in.putExtra("tagId", act.getRedirect_id());
            in.putExtra("news_id", act.getRedirect_url());
            in.putExtra("menu_type", "subject");
            // With redirect id "7" and url "99", key is "tagId7+99" and path_dir is "7_test99".
            in.putExtra("key", "tagId" + act.getRedirect_id() + "+"+act.getRedirect_url());
            in.putExtra("path_dir", act.getRedirect_id() + "_test" + act.getRedirect_url());
            startActivity(in);
            overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }else {
            intoHomeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Marking the ad as present and tapped stops the pending timer from navigating after this
        // screen is closed.
        act.setClickAdv(true);
        act.setHaveAdv(true);
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after an ad tap sent the user elsewhere moves straight on to the home flow.
        if (act.isHaveAdv() && act.isClickAdv())
            intoHomeActivity();
    }

    /*************************
     * 顶部新闻频道数据
     **************************/
    // 获取新闻频道数据
    private void getNewsChannel() {
        try {
            IResultListener rl = new InfoChannelResultListener();
            String path_dir = "news_menu";
            // Uses the time stored under "news_menu", or "0" if none, as the time parameter of the
            // channel request.
            String time = PreferenceUtils.getStringPreference(path_dir, "0",
                    this);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("time", time);
            params.put("key", path_dir);
            ActionController.postWeb(this, GetTopChannelByWeb.class, params, rl);
        } catch (Exception e) {
        }
    }

    // 频道结果监听
    class InfoChannelResultListener implements IResultListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(final Map<String, Object> result) {
            // The channel list arrives under "news_list_by_web"; an empty or missing list saves
            // nothing.
            final List<TopChannel> list = (List<TopChannel>) result.get("news_list_by_web");
            if (!CheckUtils.isEmptyList(list)) {
                new Thread() {
                    @Override
                    public void run() {
                        // The result map itself, with path_dir added, is handed to
                        // SaveTopChannelByFile off the UI thread.
                        result.put("path_dir", "news_menu");
                        ActionController.postFile(CoverPageActivity.this,
                                SaveTopChannelByFile.class, result, null);
                    }
                }.start();
            }
        }

        @Override
        public void onFail(int statusCode) {
        }
    }

}
