/*
 * Handles both steps of changing the account's phone number with one task, chosen by whether a
 * verification code was supplied. Without a code it sends a GET that asks for a code for the given
 * phone, using the caller's token as the session cookie when one is present. With a code it posts
 * phone and code under the session stored by UserManager. onExecute captures phone, code and token
 * into fields that the background task reads. onPostExecute tags the reply with type 40 for the
 * code request or 4 for the change, or reports 4000 on failure.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.LoginManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class PostUserPhoneByWeb extends BaseWebAction {

	private LoginManager manager;
	private Context context;
	private IResultListener resultListener;
	private String phone;
	private String code;
	private String token;
	private Map<String, String> user;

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
	
	class PostMsgAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Map<String, String> user2 = null;
			try {
				
				String url = null;
				
				// no code yet: request a verification code; otherwise change the phone number
				if (CheckUtils.isEmptyStr(code)) {
					url = "http://api.news.example:8080/api/v1/{0}/";
					url = MessageFormat.format(url, "10_2016_05_80");
					// String.valueOf turns a null phone into the text "null" before URL encoding,
					// so the request is still sent.
					url = url + "user/getCode?phone=" + URLEncoder.encode(String.valueOf(phone), "UTF-8");
					
					Map<String,String> headers = new HashMap<String, String>();
					// Without a non-empty token, the GET is sent with no cookie at all.
					if(CheckUtils.isNoEmptyStr(token))
						headers.put("Cookie", "JSESSIONID=" + token);
					
					// No body map is passed for the GET; the phone is sent only in the query
					// string.
					user = manager.postUserInfo(url,null, headers, "GET", 20);
					user2 = user;
				} else {
					HashMap<String, String> param = new HashMap<>();
					url = "http://api.news.example:8080/api/v1/{0}/";
					url = MessageFormat.format(url, "10_2016_05_80");
					url = url + "user/rephone";
					
					param.put("phone", phone);
					param.put("code", code);
					
					Map<String,String> headers = new HashMap<String, String>();
					// Unlike the code request, this step always uses the session stored by
					// UserManager and ignores the token param.
					headers.put("Cookie", "JSESSIONID=" + UserManager.getUserToken(context));
					
					user = manager.postUserInfo(url, param, headers, "POST", 10);
					user2 = user;
				}	
			} catch (Exception e) {
				// Failures in either branch end up as a null result.
				user2 = null;
			}
			return user2;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (result != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("detail_by_web", user);
				// The same emptiness test on code as in doInBackground picks the type: a non-empty
				// code gives 4, and an empty or null code gives 40.
				if (CheckUtils.isNoEmptyStr(code)) {
					params.put("type", 4);
				}else {
					params.put("type", 40);
				}
				resultListener.onFinish(params);
			}else {
				resultListener.onFail(4000);
			}
		}
		
	}

}
