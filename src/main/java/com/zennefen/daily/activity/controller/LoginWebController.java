/*
 * Posts a name, password, id, avatar, gender and flag to the PostLoginByWeb action and completes
 * the login screen on success. getData builds the request. The callback shows a progress indicator
 * on start and hides it on finish or failure. A returned User is saved through UserManager, and
 * the activity then finishes with RESULT_OK. Otherwise the response's message and type decide
 * which error is shown.
 */
package com.zennefen.daily.activity.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostLoginByWeb;
import com.zennefen.daily.activity.ui.LoginActivity;
import com.zennefen.daily.activity.ui.MActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.User;
import com.zennefen.daily.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 登录
 *
 */
public class LoginWebController {
	private MActivity context;
	
	private int flag;
	
	private User user;
	/**
	 * message, status and type hold the latest response's fields; onFail reads message and type
	 * when onFinish calls it.
	 */
	private String message;
	private String status;
	private String type;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public LoginWebController(MActivity context) {
		this.context = context;
	}
	
	public void getData(String userName, String password, String id, String avatar, String gender, int flag) {
		this.flag = flag;
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", userName);
		params.put("password", password);
		params.put("id", id);
		params.put("avatar", avatar);
		params.put("gender", gender);
		params.put("flag", flag);
		
		ConnectResultListener resultListener = new ConnectResultListener();
		ActionController.postWeb(context, PostLoginByWeb.class, params, resultListener);
	}
	
	private void saveData() {
		UserManager.saveUser(context, user);
	}
	
	/**
	 * Runs only after the user is saved; finishing with RESULT_OK reports success to whichever
	 * activity started this one for a result.
	 */
	private void showView() {
		context.setResult(Activity.RESULT_OK);
		context.finish();
	}
	
	/**
	 * Callback
	 */
	class ConnectResultListener implements IResultListener {
		@Override
		public void onStart() {
			context.showProgress();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			context.hideProgress();
			// A response with no User under data counts as a failure: it goes to onFail with the
			// internal code 1000000, after message and type have been filled in.
			user = (User) result.get("data");
			message = (String) result.get("message");
			status = (String) result.get("status");
			type = (String) result.get("type");
			if (user != null) {
				saveData();
				showView();
			} else {
				onFail(1000000);
			}
		}
		
		@Override
		public void onFail(int statusCode) {
			context.hideProgress();
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else if (1000000 == statusCode) {
				// Type "3" needs context to be a LoginActivity because of the cast; any other type
				// shows the server message, or 提交失败 when the message is empty.
				if (!TextUtils.isEmpty(type) && type.equals("3")) {//账号未激活
					((LoginActivity) context).showActivationDialog();
				} else {
					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// Statuses other than 2000 and 1000000 never read message or type.
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
