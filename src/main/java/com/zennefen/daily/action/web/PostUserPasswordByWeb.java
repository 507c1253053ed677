/*
 * Changes the logged-in user's password. onExecute copies the current password and the new one
 * from the params map into fields, then starts a background task. The task posts both passwords
 * with the stored session token as a cookie and writes the server reply into the shared user
 * field. Back on the main thread, onPostExecute hands that reply to the listener tagged with type
 * 5, or reports failure code 4000 when no reply came back.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.LoginManager;
import com.zennefen.daily.manager.UserManager;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class PostUserPasswordByWeb extends BaseWebAction {
	
	private LoginManager manager;
	private Context context;
	private IResultListener resultListener;
	private String pass;
	private String newPass;
	private Map<String, String> user;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;
		// A null params map leaves both passwords null, but the task still runs and puts null
		// values into the request map.
		if (params != null) {
			pass = (String) params.get("srcPassword");
			newPass = (String) params.get("plainPassword");
		}
		
		// If getInstance or execute throws, failure 4000 is reported synchronously and no request
		// is made.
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
				HashMap<String, String> param = new HashMap<>();
				param.put("srcPassword", pass);
				param.put("plainPassword", newPass);
				
				String url = "https://api.news.example:8080/api/v1/{0}/";
				url = MessageFormat.format(url, "10_2016_05_80");
				url = url + "user/repassword";
				
				Map<String,String> headers = new HashMap<String, String>();
				// The cookie value is read from UserManager when the task runs, not when onExecute
				// is called.
				headers.put("Cookie", "JSESSIONID=" + UserManager.getUserToken(context));
				
				user = manager.postUserInfo(url, param, headers, "POST", 10);
				user2 = user;	
			} catch (Exception e) {
				// Any exception, including one from postUserInfo, becomes a null result, which
				// onPostExecute reports as failure.
				user2 = null;
			}
			return user2;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (result != null) {
				Map<String, Object> params = new HashMap<String, Object>();
				// This reads the field rather than result; both hold the same map because
				// doInBackground assigns them together.
				params.put("detail_by_web", user);
				params.put("type", 5);
				resultListener.onFinish(params);
			}else {
				resultListener.onFail(4000);
			}
		}
		
	}

}
