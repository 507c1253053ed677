/*
 * Loads a stored question detail through ActionController.postWeb with GetAskDetailByFile, using
 * the key and directory from AskDetailsAct. It then fills the question views and, when a reply
 * exists, the reply views. After a detail is shown, it triggers the activity's comment loading, so
 * comments are requested only after a detail is found. A failed load or a null detail writes 0
 * under the act's key in preferences.
 */
package com.zennefen.daily.activity.controller;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.action.file.GetAskDetailByFile;
import com.zennefen.daily.activity.act.AskDetailsAct;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Ask;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class AskDetailFileController {

    private TextView ask_content;
    private TextView ask_time;
    private TextView ask_type;
    private TextView ask_title;
    private TextView ask_name;
    private TextView gov_title;
    private TextView gov_time;
    private TextView gov_content;

    private RelativeLayout answerLayout;
    private RelativeLayout askLayout;

    private Ask detail;
    private AskDetailsActivity context;
    private AskDetailsAct act;


    /**
     * Takes all target views and the activity from act, so act must have its views ready before
     * this is built.
     */
    public AskDetailFileController(AskDetailsAct act) {

        this.act = act;
        this.context = act.getContext();
        this.ask_title = act.getAsk_title();
        this.ask_content = act.getAsk_content();
        this.ask_time = act.getAsk_time();
        this.ask_type = act.getAsk_type();
        this.ask_name = act.getAsk_name();
        this.answerLayout = act.getAnswerLayout();
        this.askLayout = act.getAskLayout();
        this.gov_content = act.getGov_content();
        this.gov_time = act.getGov_time();
        this.gov_title = act.getGov_title();
    }

    public void getData() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", act.getKey());
        params.put("path_dir", act.getpDir());

        ConnectListResultListener resultListener = new ConnectListResultListener();
        ActionController.postWeb(context, GetAskDetailByFile.class,params, resultListener);

    }

    class ConnectListResultListener implements IResultListener {

        public void onStart() {

        }

        public void onFinish(Map<String, Object> result) {

            // The detail is read from the "detail_by_file" entry and may be null.
            detail = (Ask) result.get("detail_by_file");
            showView();
        }

        public void onFail(int statusCode) {

            // On failure the long preference stored under the act's key is reset to 0.
            PreferenceUtils.saveLongPreference(act.getKey(), 0L, context);
        }
    }

    private void showView() {

        if (detail != null) {

            askLayout.setVisibility(View.VISIBLE);
            // Passes the loaded detail back to the act so other code using act can read it.
            act.setAsk(detail);

            ask_type.setText(detail.getTypeName());
            ask_title.setText(detail.getTitle());

            String aTime = detail.getQuestionTime();
            String _ask_time = "";
            // setText is inside the try block. If the time is not a number, parsing throws and
            // ask_time keeps its earlier text. An empty time shows the label with nothing after
            // it.
            try
            {
                _ask_time += CheckUtils.isEmptyStr(aTime) ? "" : TimeUtils.getFormatNumTime(Long.parseLong(aTime));
                ask_time.setText("提问时间: " + _ask_time);
            }
            catch(Exception ex){ }

            String name = detail.getUserName();		//提问人姓名
            String _ask_name= "匿名网友";
            // A null, empty or literal "null" user name is shown as the anonymous name "匿名网友"
            // before the government name.
            if(name == null || "null".equals(name) || "".equals(name)) {
                _ask_name += " 向 " + detail.getGovernmentName() + " 提问";
            }else{
                _ask_name = name + " 向 " + detail.getGovernmentName() + " 提问";
            }

            ask_name.setText(_ask_name);
            ask_content.setText(detail.getQuestionContent());
            ask_content.setTextSize(context.getmTextSizePx());

            // The reply section is shown only when the reply content is non-empty, and is
            // otherwise hidden.
            if (CheckUtils.isNoEmptyStr(detail.getReplyContent())) {
                answerLayout.setVisibility(View.VISIBLE);

                String from = detail.getOrganization();
                String tString = detail.getReplyTime();
                String time = "";
                // Here the reply date is set outside the try block. An unparsable reply time still
                // shows "回复日期: " followed by an empty time.
                try {
                    time += CheckUtils.isEmptyStr(tString) ? "" : TimeUtils.getFormatNumTime(Long.parseLong(tString));
                }
                catch(Exception ex) {

                }
                String content = detail.getReplyContent();
                gov_content.setText(content);
                gov_content.setTextSize(context.getmTextSizePx());
                gov_time.setText("回复日期: " + time);
                gov_title.setText(from);
            } else {
                answerLayout.setVisibility(View.GONE);
            }

            // Comment loading starts only after a non-null detail has been shown.
            context.getCommentData();

        } else {
            PreferenceUtils.saveLongPreference(act.getKey(), 0L, context);
        }

    }
}
