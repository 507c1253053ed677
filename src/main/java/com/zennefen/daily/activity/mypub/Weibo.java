package com.zennefen.daily.activity.mypub;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zennefen.daily.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新浪微博：应用参数、开放平台接口地址、时间格式和发送中提示框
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
			Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(createdAt);
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		} catch (Exception e) {
			return createdAt;
		}
	}

	/**
	 * 发送中的提示框（weibo_dialog），不可取消
	 */
	public static Dialog createSendDialog(Context context, String tip) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.weibo_dialog);
		((TextView) dialog.findViewById(R.id.tipTextView)).setText(tip);
		dialog.setCancelable(false);
		return dialog;
	}
}
