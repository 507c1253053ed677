/*
 * Handles two modes chosen by the "key" extra. Mode 0 recovers a password by email or phone. Any
 * other value edits the account, prefilled from "intent_name". Email input goes straight to
 * UserInfoWebController.postEmail. Phone input in mode 0 needs a second step. The first commit
 * shows the code field, getCode asks the server for a code and stores the returned token, and the
 * next commit sends phone, code and token to findPasswordPhone. A 120-second CountDownTimer and a
 * ClickFilter with the same span limit how often a code can be requested.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostUserPhoneByWeb;
import com.zennefen.daily.activity.controller.UserInfoWebController;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ClickFilter;
import com.zennefen.daily.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码/修改用户信息界面
 */
public class FindPasswordActivity extends MActivity {

    private EditText eMailView, codeView;
    private Button commitView;
    private String email;
    private String code;
    /**
     * Set only when a code request returns status "ok"; findPasswordPhone receives null until
     * then.
     */
    private String token;
    /**
     * 0 selects password recovery; any other value selects account editing.
     */
    private int flag;
    private UserInfoWebController controller;
    private boolean isEmail;
    private Button getCode;
    private RelativeLayout getCodeLayout;
    private TimeCount time;
    private ClickFilter mClickFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getIntExtra("key", 0);
        email = getIntent().getStringExtra("intent_name");
        initViews();
        setListener();
    }

    private void initViews() {
        commitView = (Button) findViewById(R.id.commit);
        eMailView = (EditText) findViewById(R.id.find_mail);
        getCode = (Button) findViewById(R.id.findword_message);
        getCodeLayout = (RelativeLayout) findViewById(R.id.find_word_code);
        codeView = (EditText) findViewById(R.id.find_user_message);
        // Both the filter and the timer span 120000 ms, so the button label and the click guard
        // agree on when a new code may be requested.
        mClickFilter = new ClickFilter(120000);
        time = new TimeCount(120000, 1000);
        if (flag == 0) {
            setTitle(R.string.user_find_password);
            eMailView.setHint(R.string.user_login_username_hint);
        } else {
            setTitle(R.string.user_info_edit);
            eMailView.setHint(R.string.user_login_email_hint);
            if (!CheckUtils.isEmptyStr(email)) {
                eMailView.setText(email);
            }
        }
        hideNextBtn();
        controller = new UserInfoWebController(this);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter drops taps inside the 120 s window, and setClickable in TimeCount
                // also disables the button while it counts down.
                if (mClickFilter.isClickable()) {
                    time.start();
                    doMessage();
                }
            }
        });
    }

    private void setListener() {
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = eMailView.getText().toString();
                isEmail = StringUtils.isEmailRight(email);
                // Any text containing "@" is treated as an email in both modes. Without "@", only
                // mode 0 goes on, and the phone path runs.
                if (email.contains("@")) {
                    if (isEmail) {
                        controller.postEmail(email, flag);
                    } else {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(getApplicationContext(), "格式不正确", 0)
                                .show();
                    }
                } else {
                    if (flag == 0) {
                        boolean isPhone = StringUtils.isPhoneRight(email);
                        if (isPhone) {
                            // The first valid phone commit only reveals the code field. The
                            // request is sent on a later commit once a code has been typed.
                            if (getCodeLayout.getVisibility() == View.GONE) {
                                getCodeLayout.setVisibility(View.VISIBLE);
                            } else {
                                code = codeView.getText().toString();
                                if (CheckUtils.isEmptyStr(code)) {
                                    Toast.makeText(getApplicationContext(),
                                            "请输入验证码", 0).show();
                                } else {
                                    controller.findPasswordPhone(email, code,
                                            token, 10);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "格式不正确", 0)
                                    .show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.find_password_layout, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void back() {
        finish();
        overridePendingTransition(R.anim.unhold, R.anim.unfade);
    }

    @Override
    protected void next() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    public int getFlag() {
        return flag;
    }

    private void doMessage() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The phone is read from the field's current text.
        params.put("phone", eMailView.getText().toString());
        Class<PostUserPhoneByWeb> c = PostUserPhoneByWeb.class;
        IResultListener listener = new CodeResultListener();
        ActionController.postWeb(this, c, params, listener);
    }

    class CodeResultListener implements IResultListener {
        public CodeResultListener() {
        }

        @Override
        public void onStart() {
            showProgress();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onFinish(Map<String, Object> result) {
            hideProgress();
            Map<String, String> res = (Map<String, String>) result
                    .get("detail_by_web");
            // The server message is shown whether or not the status is "ok". Only a successful
            // reply replaces the token.
            if ("ok".equals(res.get("status"))) {
                token = res.get("token");
            }
            String toast = res.get("message");
            Toast.makeText(FindPasswordActivity.this, toast,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFail(int statusCode) {
            hideProgress();
            // Status 2000 gets the web notice text, and any other failure gets a generic failure
            // message.
            if (2000 == statusCode) {
                Toast.makeText(FindPasswordActivity.this,
                        R.string.error_web_notify_text, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(FindPasswordActivity.this, "提交失败",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Drives the code button's countdown, disabling the button and showing seconds left, then
     * restoring its label, background and clickability at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长和计时间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            getCode.setText(R.string.user_message);
            getCode.setBackgroundResource(R.drawable.register_bg);
            getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCode.setClickable(false);
            getCode.setBackgroundResource(R.drawable.register_bg_p);
            // Integer division truncates, so 119500 ms left shows as 119.
            getCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
