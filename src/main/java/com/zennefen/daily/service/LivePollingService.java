/*
 * Polls live-feed comments for the current article, like the chat poller but with live type "1",
 * the live since-id, the "liveData" extra key and the "com.zennefen.LIVERECEIVER" broadcast
 * action. Each run with a network connection requests data through HttpRequestUtils.getLiveData.
 * It broadcasts the CommentData only when the result code is "0" and data is present. Exceptions
 * are logged with MLog.s.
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

public class LivePollingService extends BasePollingService {

	public static final String ACTION = "com.zennefen.daily.service.LivePollingService";
	/**
	 * Shared across runs; each broadcast overwrites the previous "liveData" extra on this same
	 * intent.
	 */
	private Intent liveReceiverIntent = new Intent("com.zennefen.LIVERECEIVER");

	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

	// 轮询时间
	private int pollingTime = LiveDataUtils.getLivePolingTime();

	// 构造方法
	public LivePollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {
		// 发送广播
		if (CommonUtils.isNetworkConnected()) {
			try {
				String articleId = LiveDataUtils.getCurArticleId();
				String liveType = "1";
				String sinceId = LiveDataUtils.getLiveSinceId();
				String tagId = LiveDataUtils.getTagId();
				MLog.s("LivePollingThread:run");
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
					CommentData liveResult = commentDataResult.getData();
					if (liveResult != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("liveData", liveResult);
						liveReceiverIntent.putExtras(bundle);
						sendBroadcast(liveReceiverIntent);
					}
				}
			} catch (Exception e) {
				MLog.s("LivePollingThread:error " + e);
			}
		}
	}

	@Override
	public int ConfigPollingTime() {
		// Returns the value from LiveDataUtils.getLivePolingTime captured at construction, which
		// the base class re-reads for each intent.
		return pollingTime;
	}

	@Override
	public String getAction() {
		return ACTION;
	}
}
