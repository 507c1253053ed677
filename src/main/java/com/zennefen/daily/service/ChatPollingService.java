/*
 * Polls chat comments for the current live article. On each run with a network connection, it
 * sends the article id, chat since-id and tag id from LiveDataUtils with live type "4" to
 * HttpRequestUtils.getLiveData. When the result code is "0", it broadcasts the returned
 * CommentData on "com.zennefen.CHATRECEIVER" under "chatData". A null response, result or data
 * sends nothing, and exceptions are logged.
 */
package com.zennefen.daily.service;

import android.content.Intent;
import android.os.Bundle;

import com.zennefen.daily.entry.CommentData;
import com.zennefen.daily.entry.CommentDataResult;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.utils.CommonUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;

public class ChatPollingService extends BasePollingService {
	/**
	 * One intent is reused for every broadcast, so putExtras replaces the "chatData" extra each
	 * run.
	 */
	private Intent chatReceiverIntent = new Intent("com.zennefen.CHATRECEIVER");

	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

	public static final String ACTION = "com.zennefen.service.ChatPollingService";

	// 轮询时间
	private int pollingTime = LiveDataUtils.getChatPolingTime();

	// 构造方法
	public ChatPollingService() {
		// IntentService uses this name for its worker thread; here it is empty.
		super("");
	}

	@Override
	public void onExecute(Intent intent) {
		// 发送广播
		if (CommonUtils.isNetworkConnected()) {
			try {
				String articleId = LiveDataUtils.getCurArticleId();
				String liveType = "4";
				MLog.s("LiveChatPollingThread:run");
				String sinceId = LiveDataUtils.getChatSinceId();
				String tagId = LiveDataUtils.getTagId();
				CommentDataResult commentDataResult = httpRequestUtils
						.getLiveData(articleId, liveType, sinceId, "", tagId);
				if (commentDataResult == null) {
					return;
				}
				Result result = commentDataResult.getResult();
				if (result == null) {
					return;
				}

				String code = result.getCode();
				if ("0".equals(code)) {
					CommentData chatResult = commentDataResult.getData();
					if (chatResult != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("chatData", chatResult);
						chatReceiverIntent.putExtras(bundle);
						sendBroadcast(chatReceiverIntent);
					}
				}
			} catch (Exception e) {
				MLog.printStackTrace(e);
			}
		}
	}

	@Override
	public int ConfigPollingTime() {
		// Value read from LiveDataUtils when the instance was built; zero makes the base class use
		// 15.
		return pollingTime;
	}

	@Override
	public String getAction() {
		return ACTION;
	}
}
