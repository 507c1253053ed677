/*
 * Shared Weibo constants and helpers: API endpoints used by the repost, comment and list screens,
 * a formatter for post timestamps, and post, which sends a request behind a blocking progress
 * dialog. post checks the network first, shows the dialog, sends the parameters asynchronously,
 * and in either callback dismisses the dialog and shows a toast, finishing the calling activity
 * only on success.
 */
package com.zennefen.daily.activity.mypub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.zennefen.daily.R;
import com.zennefen.daily.utils.DeviceParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新浪微博：应用参数、开放平台接口地址、时间格式和发送（转发、评论）
 */
public class Weibo {
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	/** 微博互动展示的账号 */
	public static final String SCREEN_NAME = "对口援青";

	public static final String URL_USER_SHOW = "https://api.weibo.com/2/users/show.json";
	public static final String URL_USER_TIMELINE = "https://api.weibo.com/2/statuses/user_timeline.json";
	public static final String URL_REPOST = "https://api.weibo.com/2/statuses/repost.json";
	public static final String URL_COMMENTS_CREATE = "https://api.weibo.com/2/comments/create.json";
	public static final String URL_COMMENTS_SHOW = "https://api.weibo.com/2/comments/show.json";

	/**
	 * 微博的created_at（如 "Tue May 31 17:46:55 +0800 2011"）转为 "05-31 17:46"，无法解析时原样返回
	 */
	public static String formatTime(String createdAt) {
		try {
			// The pattern is parsed with Locale.US so English day and month names parse on devices
			// set to other languages; the output then uses the device locale.
			Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(createdAt);
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		} catch (Exception e) {
			return createdAt;
		}
	}

	/**
	 * 有网络时显示发送中的提示框（weibo_dialog，不可取消）并把 params POST 到 url：
	 * 成功提示 done 并关闭 activity，失败提示 failed
	 */
	public static void post(final Activity activity, String url, WeiboParameters params, String tip,
			final String done, final String failed) {
		// Toasts use the application context so they can still be shown after the activity has
		// been finished in onComplete.
		final Context context = activity.getApplicationContext();
		if (!DeviceParameter.checkNetwork(context)) {
			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is built with the activity because it needs that activity's window, not the
		// application context.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.weibo_dialog);
		((TextView) dialog.findViewById(R.id.tipTextView)).setText(tip);
		// Not cancelable, so the user cannot close it during the request; each callback dismisses
		// it.
		dialog.setCancelable(false);
		dialog.show();
		AsyncWeiboRunner.requestAsync(url, params, "POST", new RequestListener() {
			@Override
			public void onComplete(String response) {
				// Any completed response is taken as success; the response body is not read.
				dialog.dismiss();
				Toast.makeText(context, done, Toast.LENGTH_SHORT).show();
				// Finishing only on success leaves the screen and its text in place after a
				// failure so the user can retry.
				activity.finish();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				dialog.dismiss();
				// On failure the activity stays open and the request is not retried automatically.
				Toast.makeText(context, failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
