/*
 * Sends the feedback text and contact from FeedBackAct to the web and reports the reply on the
 * FeedbackActivity. The constructor reads the activity and both input views from the act once, so
 * the act must have them ready before the controller is built. On success both fields are cleared.
 */
package com.zennefen.daily.activity.controller;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostFeedbakByWeb;
import com.zennefen.daily.activity.act.FeedBackAct;
import com.zennefen.daily.activity.ui.FeedbackActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class SubmitFeedBackController {

	private FeedbackActivity context;
	private FeedBackAct act;
	private AutoCompleteTextView mFeedContent;
	private EditText mContactView;

	public SubmitFeedBackController(FeedBackAct act) {
		this.act = act;
		this.context = act.getContext();
		mFeedContent = act.getmFeedContent();
		mContactView = act.getmContactView();
	}

	public void submit() {
		// Values are read at submit time, not at construction, so each call sends whatever the act
		// returns then.
		String contacts = act.getContact();
		String feed = act.getFeed();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedback_msg", feed);
		params.put("feedback_contacts", contacts);
		FeedBackResultListener resultListener = new FeedBackResultListener();
		ActionController.postWeb(context, PostFeedbakByWeb.class, params,
				resultListener);
	}

	class FeedBackResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// Only the String "0" counts as success. Any other value, including a missing code,
			// toasts the "err" entry and leaves the fields as typed.
			if ("0".equals(result.get("code"))) {
				mFeedContent.setText("");
				mContactView.setText("");
				Toast.makeText(context, R.string.edit_comment_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, (String) result.get("err"),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFail(int statusCode) {
			// Neither failure branch clears the fields; status 2000 and all other codes only get
			// different messages.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.submit_fail,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
