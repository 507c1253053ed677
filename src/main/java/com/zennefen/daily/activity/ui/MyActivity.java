/*
 * Account and settings screen. It shows the logged-in user's name and avatar, opens the login,
 * profile, collection, search, feedback and settings screens, and toggles push and night mode. The
 * toggle states are stored in SettingManager: initViews sets the icons from it, and each tap flips
 * the stored value and the icon together. getLoginStatus checks the stored login against the
 * server until a check succeeds, tracked by App's login-status-read flag, and logs the user off
 * locally when the server rejects it. Results from the login and profile screens refresh the user
 * view and the work tab.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostLoginByWeb;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.User;
import com.zennefen.daily.manager.PushSettingManager;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class MyActivity extends LeftActivity implements View.OnClickListener{
    /**
     * Copies the stored push setting; push() reads it again from SettingManager before each
     * toggle.
     */
    private boolean isOpenPush;//推送是否开启
    private ImageView mPushImg;//推送图片
    private ImageView mNightImg;//夜间模式图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getLoginStatus();

    }

    private void initViews() {
        mPushImg = (ImageView) findViewById(R.id.pushImg);
        mNightImg = (ImageView) findViewById(R.id.nightImg);


        // The icons start from the stored settings, so they match what push() and setNight() last
        // saved.
        if (SettingManager.getPushEnabled(this)) {
            mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.on));
        } else {
            mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }

        if (SettingManager.getNightMode(this)) {
            mNightImg.setImageDrawable(getResources().getDrawable(R.drawable.on));
        } else {
            mNightImg.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getCenterView() {
        // Returns a layout resource id rather than a View; the base class turns it into the
        // screen's content.
        return  R.layout.activity_my;
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.user_login_layout:
                // Request code 10 opens the profile screen and 0 opens login; onActivityResult
                // refreshes the user view for both.
                if(UserManager.isLogined(this)){
                    //查看用户信息
                    startActivityForResult(new Intent(this,UserInfoActivity.class), 10);
                }else{
                    startActivityForResult(new Intent(this,LoginActivity.class), 0);
                }
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                break;

            case R.id.rd_collect_rl:
                startActivity(new Intent(this,CollectionActivity.class));
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                break;

            case R.id.rd_search_rl:
                Intent i = new Intent(getApplicationContext(), SearchActivity.class);
                // Adds the extra "system" under the key "system" to the intent that opens
                // SearchActivity.
                i.putExtra("system", "system");
                startActivity(i);
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                break;

            case R.id.rd_rich_rl:
                feedback();
                break;


            case R.id.rd_setting_rl:
                startActivity(new Intent(this,SettingActivity.class));
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                break;

            case R.id.nightImg:
                setNight();
                break;

            case R.id.pushImg:
                push();
                break;

            default:
                break;
        }
    }

    private void push(){
        // Reads the stored value rather than the field, so the toggle always follows what is
        // saved.
        isOpenPush = SettingManager.getPushEnabled(this);
        if (isOpenPush) {
            SettingManager.setPushEnabled(false,this);
            mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.off));
            isOpenPush = false;
            // Turning the setting off also stops the push service; turning it on below starts it
            // again.
            PushSettingManager.stopPush(this);
        } else {
            SettingManager.setPushEnabled(true,this);
            mPushImg.setImageDrawable(getResources().getDrawable(R.drawable.on));
            isOpenPush = true;
            PushSettingManager.startPush(this);
        }
    }

    private void setNight(){
        // The icon is set to the opposite of the current mode, and then the inverted value is
        // saved.
        boolean isNight = SettingManager.getNightMode(this);
        if (isNight) {
            mNightImg.setImageDrawable(getResources().getDrawable(R.drawable.off));
        } else {
            mNightImg.setImageDrawable(getResources().getDrawable(R.drawable.on));
        }
        SettingManager.setNightMode(!isNight,this);
    }
    /**
     * 反馈
     */
    private void feedback(){
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    @Override
    public void getLoginStatus() {


        // The server check runs only while the app-wide flag is unset; once a check succeeds,
        // later calls just redraw the cached profile.
        if (!App.getInstance().isLoginStatusRead()) {
            if (UserManager.isLogined(this)) {
                //登录了，展示对应的资料
                mLoginView = (TextView) findViewById(R.id.login);
                mAvatarView = (RoundImageView) findViewById(R.id.avatar);

                // Shows the user name, falling back to the login name when the user name is empty.
                if (CheckUtils.isEmptyStr(UserManager.getUserName(this))) {
                    mLoginView.setText(UserManager.getLoginName(this));
                } else {
                    mLoginView.setText(UserManager.getUserName(this));
                }
                ImageUtils.setImageViewBitmap(UserManager.getUserAvatar(this),
                        mAvatarView, R.drawable.sliding_account_avatar);

                //请求服务器校验登录状态
                Map<String, Object> params = new HashMap<>();
                // Integer.parseInt throws NumberFormatException if the stored user type is not a
                // decimal integer, and nothing here catches it.
                params.put("flag", Integer.parseInt(UserManager.getUserType(this)));

                Class<PostLoginByWeb> c = PostLoginByWeb.class;
                MyActivity.ConnectResultListener resultListener = new MyActivity.ConnectResultListener();
                // The server's answer arrives in ConnectResultListener, which either saves the
                // user or logs off.
                ActionController.postWeb(this, c, params, resultListener);

            }
        } else {
            // The session has already been checked, so only the locally stored name and avatar are
            // shown.
            if (UserManager.isLogined(this)) {
                mLoginView = (TextView) findViewById(R.id.login);
                mAvatarView = (RoundImageView) findViewById(R.id.avatar);
                if (CheckUtils.isEmptyStr(UserManager.getUserName(this))) {
                    mLoginView.setText(UserManager.getLoginName(this));
                } else {
                    mLoginView.setText(UserManager.getUserName(this));
                }
                ImageUtils.setImageViewBitmap(UserManager.getUserAvatar(this),
                        mAvatarView, R.drawable.sliding_account_avatar);
            }
        }

    }

    class ConnectResultListener implements IResultListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {
            User user = (User)result.get("data");
            String status = (String)result.get("status");
            // Both an "ok" status and a user object are needed; any other completed answer logs
            // the user off.
            if ("ok".equals(status) && user != null) {
                UserManager.saveUser(MyActivity.this, user);
                changeUserView();
                // Set only on success, so after a failed check the next getLoginStatus call asks
                // the server again.
                App.getInstance().setLoginStatusRead(true);
            } else {
                loginStatusOff();
            }
        }

        @Override
        public void onFail(int statusCode) {
            // Only status codes 2000 and 4000 are handled: 2000 shows a message and keeps the
            // login, 4000 logs off. Other codes are ignored and leave the flag unset.
            if(2000 == statusCode){
                Toast.makeText(MyActivity.this, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
            }else if(4000 == statusCode){
                loginStatusOff();
            }
        }

    }

    private void loginStatusOff() {
        // Clears the local login first, so changeUserView and checkWorkTab see the logged-out
        // state.
        UserManager.logOff();
        changeUserView();
        checkWorkTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and checkWorkTab runs for any successful result, whatever
        // its request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                changeUserView();
            }
            if (requestCode == 10) {
                changeUserView();
            }
            checkWorkTab();
        }
    }


}
