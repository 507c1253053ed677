/*
 * Collects feedback text and a contact string and hands them to SubmitFeedBackController.
 * FeedBackAct supplies the two input views and holds the values. Each text change copies the
 * current text into both a field here and the FeedBackAct, so the controller sees the latest
 * input. The submit button and the title-bar next action both call commit, which checks that both
 * values are non-empty before submitting.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.FeedBackAct;
import com.zennefen.daily.activity.controller.SubmitFeedBackController;
import com.zennefen.daily.base.App;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

public class FeedbackActivity extends MActivity {

    private AutoCompleteTextView mFeedContent;
    private Button mSubmit;
    private EditText mContactView;
    private FeedBackAct act;
    private SubmitFeedBackController controller;
    private String feed;
    private String contact;

    private TextView tv_count;
    /**
     * Maximum feedback length. The counter text and the limit message use the literal 1000, so
     * they must change together with this field.
     */
    private int ContentTextSize = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = new FeedBackAct(this);
        initViews();
        setListener();
    }

    private void initViews() {
        mFeedContent = act.getmFeedContent();
        mContactView = act.getmContactView();
        mSubmit = (Button) findViewById(R.id.submit);
        tv_count = (TextView) findViewById(R.id.tv_count);
        setTitle(R.string.text_setting_feedback);
        // The next image is set and the button is then hidden, so in this layout only the submit
        // button triggers commit.
        changeNextImage(R.drawable.reply_submit_bt);
        hideNextBtn();
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void setListener() {
        // LengthFilter stops input at ContentTextSize characters, so the length can reach the
        // limit but never go past it.
        mFeedContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                ContentTextSize) });
        mFeedContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // feed is null until the first edit, which commit treats as empty.
                feed = s.toString();
                act.setFeed(feed);
                tv_count.setText(s.length() + "/1000");
                // Shown each time an edit leaves the text at exactly 1000 characters, for example
                // when typing at the limit or pasting text that gets cut down to it.
                if (s.length() == ContentTextSize) {
                    IntentUtils
                            .displayMsg("最多输入1000个字", App.getInstance());
                }
            }
        });

        mContactView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contact = s.toString();
                act.setContact(contact);
            }
        });
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.feedback_layout, null);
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
        commit();
    }

    /**
     * Checks feedback before contact, so only the first missing value is reported. The controller
     * is created on the first valid submit and reused after that.
     */
    private void commit() {
        if (CheckUtils.isEmptyStr(feed)) {
            Toast.makeText(this, R.string.feedback_hint, Toast.LENGTH_SHORT)
                    .show();
        } else if (CheckUtils.isEmptyStr(contact)) {
            Toast.makeText(this, R.string.contact_hint, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (controller == null) {
                controller = new SubmitFeedBackController(act);
            }
            controller.submit();
        }
    }
}
