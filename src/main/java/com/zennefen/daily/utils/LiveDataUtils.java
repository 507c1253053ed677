/*
 * Holds the live room's shared state in static fields (the current article id, the live type, the
 * tag id and the since/max ids that bound chat and live polling) and provides display helpers for
 * list items. getLiveData hands a request to a NetTask, which reports back through the
 * NetCallBack. The since/max ids read from a returned list with getChatSinceIdFromList and
 * getChatMaxIdFromList can then be stored for the next request. chatDataToLiveData moves chat
 * comments into the live slot so both kinds of data take one display path, and clear resets the
 * polling state while keeping tagId.
 */
package com.zennefen.daily.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BigImageActivity;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.entry.CommentData;
import com.zennefen.daily.entry.CommentDataResult;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.http.NetTask;
import com.zennefen.daily.manager.SettingManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * 直播间的共享状态（当前稿件、轮询的起止 id）和显示工具
 */
public class LiveDataUtils {

	/** 轮询间隔，单位秒 */
	private static final int LIVE_POLLING_TIME = 15;
	/**
	 * Both intervals are 15 seconds; they are read through getChatPolingTime and
	 * getLivePolingTime.
	 */
	private static final int CHAT_POLLING_TIME = 15;

	/**
	 * The instance exists only for getLiveData; all state is static, so it is shared no matter
	 * which instance or caller touches it.
	 */
	private static LiveDataUtils instance = null;

	/**
	 * An empty string means no value, and clear() resets to "" rather than null, so the getters
	 * return null only if a setter was given null.
	 */
	private static String curArticleId = "";
	private static String curLiveType = "";
	private static String tagId = "";
	private static String chatSinceId = "";
	private static String chatMaxId = "";
	private static String liveSinceId = "";
	private static String liveMaxId = "";

	/**
	 * synchronized so two threads calling this at the same time still get one instance.
	 */
	public static synchronized LiveDataUtils getInstance() {
		if (instance == null) {
			instance = new LiveDataUtils();
		}
		return instance;
	}

	/**
	 * 请求直播或聊天数据，结果经 NetTask 回调
	 */
	public void getLiveData(int tag, String articleId, String liveType, String sinceId,
			String maxId, String tagId, NetCallBack netCallBack, Context context) {
		// The arguments are passed positionally to execute, so the order here fixes which value
		// the task receives in each slot.
		new NetTask(tag, context, netCallBack).execute(articleId, liveType, sinceId, maxId, tagId);
	}

	public static String getCurArticleId() {
		return curArticleId;
	}

	public static void setCurArticleId(String id) {
		curArticleId = id;
	}

	public static void setCurLiveType(String type) {
		curLiveType = type;
	}

	public static String getTagId() {
		return tagId;
	}

	public static void setTagId(String id) {
		tagId = id;
	}

	/**
	 * 清空当前直播的稿件和轮询位置；tagId 由进入直播间时设置，保留
	 */
	public static void clear() {
		curArticleId = "";
		curLiveType = "";
		chatSinceId = "";
		chatMaxId = "";
		liveSinceId = "";
		liveMaxId = "";
	}

	public static int getChatPolingTime() {
		return CHAT_POLLING_TIME;
	}

	public static int getLivePolingTime() {
		return LIVE_POLLING_TIME;
	}

	public static String getChatSinceId() {
		return chatSinceId;
	}

	public static void setChatSinceId(String id) {
		chatSinceId = id;
	}

	public static void setChatMaxId(String id) {
		chatMaxId = id;
	}

	public static String getLiveSinceId() {
		return liveSinceId;
	}

	public static void setLiveSinceId(String id) {
		liveSinceId = id;
	}

	public static void setLiveMaxId(String id) {
		liveMaxId = id;
	}

	/**
	 * 聊天列表按新到旧排列，第一条的 id 是下次刷新的起点
	 */
	public static String getChatSinceIdFromList(ArrayList<CommentBlock> list) {
		// For a list [c9, c8, c7] this returns c9's id; an empty list or a null first element
		// gives "".
		if (CheckUtils.isEmptyList(list) || list.get(0) == null) {
			return "";
		}
		return list.get(0).getComment_id();
	}

	/**
	 * 最后一条（最旧）的 id 是加载更多的起点
	 */
	public static String getChatMaxIdFromList(ArrayList<CommentBlock> list) {
		// For [c9, c8, c7] this returns c7's id; an empty list or a null last element gives "".
		if (CheckUtils.isEmptyList(list) || list.get(list.size() - 1) == null) {
			return "";
		}
		return list.get(list.size() - 1).getComment_id();
	}

	/**
	 * 聊天接口的数据在 newcomments 中，移到 live 以便与直播共用显示
	 */
	public static CommentDataResult chatDataToLiveData(CommentDataResult result) {
		// This mutates the given result in place and returns the same object; a null result or
		// null data is returned unchanged.
		if (result != null && result.getData() != null) {
			CommentData data = result.getData();
			data.setLive(data.getNewcomments());
		}
		return result;
	}

	/**
	 * 显示时间：直播(类型 "1")显示时分，聊天显示相对时间；time 为 Unix 秒
	 */
	public static void setFormatTimeByType(TextView textView, String time, String type) {
		// Empty time clears the text instead of leaving a previous value on the view.
		if (CheckUtils.isEmptyStr(time)) {
			textView.setText("");
			return;
		}
		if ("1".equals(type)) {
			try {
				// Seconds are multiplied by 1000 in long arithmetic for Date, then shown as hours
				// and minutes in the device time zone; a non-numeric value is shown as it is.
				textView.setText(TimeUtils.date2String(new Date(Long.parseLong(time) * 1000), "HH:mm"));
			} catch (NumberFormatException e) {
				textView.setText(time);
			}
		} else {
			// Any other type, including null, gets the relative comment time.
			textView.setText(TimeUtils.formatCommentTime(time));
		}
	}

	/**
	 * 显示内容图片，没有图片时隐藏；点击看大图
	 */
	public static void setImage(final Context context, ImageView imageView, final String url,
			boolean isReference) {
		// Clearing the listener means a hidden view keeps no click action from an earlier URL.
		if (CheckUtils.isEmptyStr(url)) {
			imageView.setVisibility(View.GONE);
			imageView.setOnClickListener(null);
			return;
		}
		imageView.setVisibility(View.VISIBLE);
		// Loading follows the Wi-Fi-only image setting; reference images get 0 as the placeholder,
		// others get the default picture.
		ImageUtils.loadBitmapOnlyWifi(url, imageView, SettingManager.getWifiDownloadImage(context),
				isReference ? 0 : R.drawable.change_pic_default);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static flag is set before starting the activity, so repeated taps open only
				// one viewer until the flag is cleared again.
				if (!BigImageActivity.isActiving) {
					BigImageActivity.isActiving = true;
					Intent intent = new Intent(context, BigImageActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}
		});
	}
}
