/*
 * Asks the user service whether a name, phone or email is available, chosen by the flag in the
 * params map. onExecute keeps the context and listener, then starts a background task. The task
 * builds the URL for the flag and sends it through LoginManager with the user's session cookie. On
 * the main thread, the listener gets either the response map or failure code 4000.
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

public class CheckUserByWeb extends BaseWebAction {

	private Context context;
	private LoginManager manager;
	private IResultListener resultListener;

	@Override
	public void onExecute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;
		try {
			manager = LoginManager.getInstance();
			new GetMsgAsyncTask().execute(params);
		} catch (Exception e) {
			resultListener.onFail(4000);
		}
	}

	class GetMsgAsyncTask extends AsyncTask<Map<String, Object>, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Map<String, Object>... params) {
			try {
				if (params != null) {
					String name = (String) params[0].get("name");
					int flag = (Integer) params[0].get("flag");
					String url = "";
					if (10 == flag || 11 == flag) {// check name
						// A blank name ends the task with null, which onPostExecute turns into
						// onFail(4000).
						if (CheckUtils.isEmptyStr(name)) {
							return null;
						}
						url = MessageFormat.format("http://appuser.example:8080/api/v1/{0}/user/checkName", "YOUR_APP_KEY");
						// The name is URL-encoded as UTF-8 so spaces and non-ASCII characters
						// survive in the query string.
						url += "?&name=" + URLEncoder.encode(name, "UTF-8");
					} else if (13 == flag) {// check phone
						url = MessageFormat.format("http://appuser.example:8080/api/v1/{0}/user/checkPhone", "YOUR_APP_KEY");
					} else if (12 == flag) {// check email
						url = MessageFormat.format("http://appuser.example:8080/api/v1/{0}/user/checkEmail", "YOUR_APP_KEY");
					}
					Map<String, String> headers = new HashMap<String, String>();
					// The stored user token is sent as the JSESSIONID cookie.
					headers.put("Cookie", "JSESSIONID=" + UserManager.getUserToken(context));
					Map<String, String> user = manager.postUserInfo(url, null, headers,
							"GET", 10);
					if (user != null) {
						// The caller's own params map comes back with the response under
						// detail_by_web and the flag under type, so the caller can tell which
						// check answered.
						params[0].put("detail_by_web", user);
						params[0].put("type", flag);
						return params[0];
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				resultListener.onFinish(result);
			} else {
				resultListener.onFail(4000);
			}
		}
	}

}
