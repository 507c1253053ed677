/*
 * Logs a user in, or checks the current login state when no user name is given. onExecute fires
 * onStart, copies the name, password, id, avatar, gender and flag from params, and starts
 * PostLoginMsgAsyncTask. With a name, the task posts credentials for flag 0. Without a name, it
 * sends a GET carrying the stored session token as a JSESSIONID cookie. Either way
 * LoginManager.postLoginInfo fills the user field, which onPostExecute passes to onFinish, or
 * onFail(4000) is called when it is null.
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.LoginManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class PostLoginByWeb extends BaseWebAction {

	private IResultListener resultListener;

	private LoginManager manager;

	private Context context;

	private Map<String, Object> user;

	private int flag;

	private String userName;

	private String password;

	private String gender;

	private String id;

	private String avatar;

	public PostLoginByWeb() {
	}

	@Override
	public void onExecute(final Context context,
			final Map<String, Object> params,
			final IResultListener resultListener) {
		resultListener.onStart();
		this.context = context;
		this.resultListener = resultListener;
		if (params != null) {
			this.userName = (String) params.get("name");
			this.password = (String) params.get("password");
			this.id = (String) params.get("id");
			this.avatar = (String) params.get("avatar");
			this.gender = (String) params.get("gender");
			// flag must be present as an Integer; unboxing a missing entry throws
			// NullPointerException here, outside the try.
			this.flag = (Integer) params.get("flag");
		}
		try {
			this.manager = LoginManager.getInstance();
			new PostLoginMsgAsyncTask().execute();
		} catch (final Exception e) {
			resultListener.onFail(4000);
		}

	}

	/**
	 * 异步登录，或在没有用户名时查询登录状态
	 * 
	 */
	class PostLoginMsgAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(final Void... par) {
			try {
				if (CheckUtils.isNoEmptyStr(userName)) {
					final HashMap<String, String> map = new HashMap<String, String>();
					String url = "";
					// Only flag 0 fills the url and the form; other flags leave url as "" and the
					// map empty, while flag is still passed on to postLoginInfo.
					switch (flag) {
					case 0:
						url = MessageFormat.format("https://users.example:8080/api/v1/{0}/user/login",
								"YOUR_APP_ID");
						map.put("username", userName);
						map.put("password", password);
						break;

					default:
						break;
					}
					user = manager.postLoginInfo(url,
							map, null, "POST", flag);
				} else {
					// An empty user name selects the status check, which sends no form and relies
					// only on the session cookie.
					final String url = MessageFormat.format("http://users.example:8080/api/v1/{0}/user/status",
							"YOUR_APP_ID");
					final Map<String, String> header = new HashMap<String, String>();
					header.put("Cookie",
							"JSESSIONID="
									+ UserManager.getUserToken(context));
					user = manager.postLoginInfo(url,
							null, header, "GET", flag);
				}
				// Success means only that postLoginInfo returned a non-null map; its contents are
				// not inspected here.
				if (user != null) {
					return true;
				} else {
					return false;
				}
			} catch (final Exception e) {
				return false;
			}

		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {
				// The manager's map goes to the listener directly, without a wrapping key.
				resultListener.onFinish(user);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
