/*
 * Uploads a new avatar image and reports the reply. onExecute fires onStart, stores the file from
 * params and starts PostAskMsgAsyncTask. The task hands the file, the context and the url to
 * LoginManager.postImage. A non-null reply reaches onFinish under detail_by_web with type 0; a
 * null reply or any exception leads to onFail(4000).
 */
package com.zennefen.daily.action.web;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.LoginManager;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 更改头像
 */
public class PostUserImageByWeb extends BaseWebAction {

	private IResultListener resultListener;

	private LoginManager manager;

	private Context context;

	private File picture;

	private Map<String, String> user;

	public PostUserImageByWeb() {

	}

	@Override
	public void onExecute(final Context context,
			final Map<String, Object> params,
			final IResultListener resultListener) {
		this.context = context;
		resultListener.onStart();
		this.resultListener = resultListener;
		if (params != null) {
			// The attachment entry must be a File; when it is absent, picture stays null and is
			// still passed to postImage.
			this.picture = (File) params.get("attachment");
		}
		try {
			this.manager = LoginManager.getInstance();
			new PostAskMsgAsyncTask().execute();
		} catch (final Exception e) {
			resultListener.onFail(4000);
		}
	}

	/**
	 * 异步上传头像
	 * 
	 */
	class PostAskMsgAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(final Void... params) {
			Map<String, String> map = null;
			try {
				final String url = MessageFormat.format("http://users.example:8080/api/v1/{0}/user/photo",
						"YOUR_APP_ID");
				// No cookie header is built here, unlike the other user actions; the context is
				// passed to postImage together with the file.
				user = manager.postImage(picture, context, url);
				map = user;
			} catch (final Exception e) {
				// The error is logged and swallowed, leaving map null so that onPostExecute
				// reports a failure.
				Log.e("PostUserImageByWeb", "upload user photo failed", e);
			}
			return map;
		}

		@Override
		protected void onPostExecute(final Map<String, String> result) {
			if (result != null) {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("detail_by_web", user);
				// type is always 0 for this action.
				params.put("type", 0);
				resultListener.onFinish(params);
			} else {
				resultListener.onFail(4000);
			}
		}
	}
}
