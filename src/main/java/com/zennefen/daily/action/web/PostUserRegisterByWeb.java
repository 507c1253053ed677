/*
 * Registers a new account, either with an email or with a phone number plus a verification code,
 * and always with a password. onExecute stores the params in fields and starts a background task.
 * The task writes the server reply into the shared user field. onPostExecute then reports that
 * reply to the listener, or sends failure code 4000 when user is still null.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.LoginManager;
import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class PostUserRegisterByWeb extends BaseWebAction {

	private LoginManager manager;
	private IResultListener resultListener;
	private String email;
	private String phone;
	private String code;
	private String codeToken;
	private String pass;
	private Map<String, String> user;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		this.resultListener = resultListener;
		if (params != null) {
			email = (String) params.get("email");
			phone = (String) params.get("phone");
			code = (String) params.get("code");
			codeToken = (String) params.get("token");
			pass = (String) params.get("password");
		}
		try {
			manager = LoginManager.getInstance();
			
			new PostMsgAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(4000);
		}
	}

	class PostMsgAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Map<String, String> param = new HashMap<>();
				Map<String, String> headers = new HashMap<String, String>();
				// A non-empty email takes precedence: phone, code and token are then left out and
				// no cookie is sent. Otherwise the token param is sent as the session cookie along
				// with phone and code.
				if (CheckUtils.isNoEmptyStr(email)) {
					param.put("email", email);
				}else {
					param.put("phone", phone);
					param.put("code", code);
					headers.put("Cookie", "JSESSIONID=" + codeToken);
				}
				// The password is added on both paths.
				param.put("password", pass);
				
				String url = "https://api.news.example:8080/api/v1/{0}/";
				url = MessageFormat.format(url, "10_2016_05_80");
				url = url + "user/register";
				
				user = manager.postUserInfo(url, param, headers, "POST", 10);
			} catch (Exception e) {
				// An exception only prints its stack trace; the task still returns normally, and
				// onPostExecute decides success from user alone.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (user != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				// Unlike the password and phone actions, no type key is added here.
				params.put("detail_by_web", user);
				resultListener.onFinish(params);
			}else {
				resultListener.onFail(4000);
			}
		}

	}

}
