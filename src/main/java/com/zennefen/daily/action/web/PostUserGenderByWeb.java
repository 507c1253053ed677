/*
 * Sends the user's name, gender and province as a form update and reports the reply. onExecute
 * stores those values plus a flag and starts PostMsgAsyncTask. The task posts the form with the
 * stored session token as a JSESSIONID cookie through LoginManager.postUserInfo. A non-null reply
 * reaches onFinish under detail_by_web, with type set to the caller's flag; otherwise onFail(4000)
 * is called.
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

/**
 * 更新用户信息（姓名、性别、省份）
 */
public class PostUserGenderByWeb extends BaseWebAction {

	private IResultListener resultListener;

	private LoginManager manager;

	private Context context;

	private String name;

	private String gender;

	private String province;

	/**
	 * Never sent to the server; it is only echoed back to the listener as type.
	 */
	private int flag;

	private Map<String, String> user;

	public PostUserGenderByWeb() {

	}

	@Override
	public void onExecute(final Context context,
			final Map<String, Object> params,
			final IResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;
		if (params != null) {
			this.name = (String) params.get("name");
			this.gender = (String) params.get("gender");
			this.province = (String) params.get("province");
			// A missing flag entry throws on unboxing here, before the try.
			this.flag = (Integer) params.get("flag");
		}
		try {
			this.manager = LoginManager.getInstance();
			new PostMsgAsyncTask().execute();
		} catch (final Exception e) {
			resultListener.onFail(4000);
		}
	}

	/**
	 * 异步提交用户信息
	 * 
	 */
	class PostMsgAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(final Void... params) {
			Map<String, String> map = null;
			try {
				final HashMap<String, String> param = new HashMap<String, String>();
				// All three keys are always put; HashMap accepts null values, so an absent param
				// is stored as null.
				param.put("name", name);
				param.put("gender", gender);
				param.put("province", province);
				final String url = MessageFormat.format("http://users.example:8080/api/v1/{0}/user/update",
						"YOUR_APP_ID");
				final Map<String, String> header = new HashMap<String, String>();
				// The cookie value comes from UserManager.getUserToken at send time.
				header.put("Cookie",
						"JSESSIONID=" + UserManager.getUserToken(context));
				user = manager.postUserInfo(url, param, header, "POST",
						10);
				// map and user share one reference; the task result decides success, while the
				// field is what gets published.
				map = user;
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return map;
		}

		@Override
		protected void onPostExecute(final Map<String, String> result) {
			if (result != null) {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("detail_by_web", user);
				// The caller's flag comes back as type, so one listener can tell which update
				// finished.
				params.put("type", flag);
				resultListener.onFinish(params);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
