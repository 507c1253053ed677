/*
 * Submits a phone number and verification code to the user service's forgot-password endpoint.
 * onExecute copies the phone, code and session token from the params map into fields. A background
 * task then posts them through LoginManager, with the token as the JSESSIONID cookie. The response
 * map reaches the listener under detail_by_web, and any failure is reported as code 4000.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.LoginManager;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class FindPasswordByWeb extends BaseWebAction {

	private Context context;
	private String phone;
	private String code;
	private Map<String, String> user;
	private String token;
	private LoginManager manager;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;
		if (params != null) {
			phone = (String) params.get("phone");
			code = (String) params.get("code");
			token = (String) params.get("token");
		}
		try {
			manager = LoginManager.getInstance();
			new PostMsgAsyncTask().execute();
		} catch (Exception e) {
			resultListener.onFail(4000);
		}
	}

	class PostMsgAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			try {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("phone", phone);
				param.put("code", code);
				String url = MessageFormat.format("http://appuser.example:8080/api/v1/{0}/user/forgot/phone", "YOUR_APP_KEY");
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + token);
				user = manager.postUserInfo(url, param, headers, "POST", 10);
				return user;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// A null result, from an exception or from postUserInfo returning null, becomes
			// onFail(4000). Otherwise the user field holds the same map as result and is wrapped
			// for the listener.
			if (result != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("detail_by_web", user);
				resultListener.onFinish(params);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
