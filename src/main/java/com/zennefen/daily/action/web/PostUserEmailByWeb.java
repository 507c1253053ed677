/*
 * Posts an email address to one of two user endpoints, chosen by flag, and reports the reply.
 * onExecute stores the email and flag and starts PostMsgAsyncTask. The task sends the address as a
 * form with the stored session token as a JSESSIONID cookie through LoginManager.postUserInfo. A
 * non-null reply goes to onFinish under detail_by_web with type 3; otherwise onFail(4000) is
 * called.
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
 * 发送邮箱验证邮件或找回邮件
 */
public class PostUserEmailByWeb extends BaseWebAction {

	private IResultListener resultListener;

	private LoginManager manager;

	private Context context;

	private int flag;

	private String email;

	private Map<String, String> user;

	public PostUserEmailByWeb() {
	}

	@Override
	public void onExecute(final Context context,
			final Map<String, Object> params,
			final IResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;

		if (params != null) {
			this.email = (String) params.get("email");
			// flag must be present as an Integer, because it is unboxed here, outside the try.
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
	 * 异步提交邮箱
	 * 
	 */
	class PostMsgAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(final Void... params) {
			Map<String, String> map = null;
			try {
				String url = "";
				final HashMap<String, String> param = new HashMap<String, String>();
				param.put("email", email);
				// Flag 1 and flag 0 pick different endpoints; any other flag leaves url as "".
				if (1 == flag) {
					url = MessageFormat.format("http://users.example:8080/api/v1/{0}/user/reemail",
							"YOUR_APP_ID");
				} else if (flag == 0) {
					url = MessageFormat.format("http://users.example:8080/api/v1/{0}/user/forgot/email",
							"YOUR_APP_ID");
				}
				final Map<String, String> header = new HashMap<String, String>();
				// The cookie value comes from UserManager.getUserToken at send time.
				header.put("Cookie",
						"JSESSIONID=" + UserManager.getUserToken(context));
				// The call takes the same shape as in PostUserGenderByWeb, including the final 10.
				user = manager.postUserInfo(url, param, header, "POST",
						10);
				// map and user refer to the same object, so onPostExecute can test the task result
				// and still publish the field.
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
				// type is always 3 for this action, unlike the flag echoed by PostUserGenderByWeb
				// and the 0 sent by PostUserImageByWeb.
				params.put("type", 3);
				resultListener.onFinish(params);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
