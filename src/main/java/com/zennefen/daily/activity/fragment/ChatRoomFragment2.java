/*
 * Runs a chat feed through background polling. startLive or startChatLive saves the adapter's max
 * and since ids through LiveDataUtils, registers ChatReceiver for its action and starts
 * ChatPollingService. Each broadcast carries a CommentData under CHATDATA, and the receiver
 * records the new since id and then shows the batch or queues it in listNew. stopLive undoes these
 * steps, and a manual stop also empties the list. The adapter, list, listNew, listView, selcetion,
 * seconds and isRunning fields come from BaseLiveFragment2.
 */
package com.zennefen.daily.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.entry.CommentData;
import com.zennefen.daily.service.ChatPollingService;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.PollingUtils;

import java.util.ArrayList;

public class ChatRoomFragment2 extends BaseLiveFragment2 {

	public static final String CHATDATA = "chatData";
	
	private ChatReceiver receiver;
	
	@Override
	protected void initView() {
		super.initView();
		receiver = new ChatReceiver();
		// The receiver must exist before a start registers it; seconds takes the stored chat
		// polling interval.
		seconds = LiveDataUtils.getChatPolingTime();
	}
	
	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	}


	private void registerChatReceiver(IntentFilter intentFilter) {
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts sent by other apps away
		// from the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, intentFilter);
		}
	}

	public void startChatLive() {
		if (activity !=null && activity.isActivityAlive()) {
			LiveDataUtils.setChatMaxId(adapter.getMaxId());
			LiveDataUtils.setChatSinceId(adapter.getSinceId());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ChatReceiver.ACTION);
			registerChatReceiver(intentFilter);
			PollingUtils.startPollingService3(activity, 0,
					ChatPollingService.class, "com.zennefen.service.ChatPollingService");
			isRunning = true;
		}
	}

	@Override
	public void stopLive(boolean isAutomatic) {
		MLog.s("stopLive:isAutomatic" + isAutomatic);
		LiveDataUtils.setChatMaxId("");
		LiveDataUtils.setChatSinceId("");
		// unregisterReceiver throws when the receiver is not registered, for example when stopLive
		// runs before any start; the exception is dropped so the service is still stopped.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		PollingUtils.stopPollingService(activity, ChatPollingService.class, "com.zennefen.service.ChatPollingService");
		isRunning = false;
		// Only a manual stop clears the shown comments; an automatic stop leaves them on screen.
		if (!isAutomatic) {
			MLog.s("stopLive:isAutomatic" + isAutomatic);
			list = new ArrayList<CommentBlock>();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void startLive() {
		if (activity !=null && activity.isActivityAlive()) {
			LiveDataUtils.setChatMaxId(adapter.getMaxId());
			LiveDataUtils.setChatSinceId(adapter.getSinceId());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ChatReceiver.ACTION);
			registerChatReceiver(intentFilter);
			PollingUtils.startPollingService3(activity, 0,
					ChatPollingService.class, "com.zennefen.service.ChatPollingService");
			isRunning = true;
		}
	}
	
	public class ChatReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.zennefen.CHATRECEIVER";
		@Override
		public void onReceive(Context context, Intent intent) {
			// The refresh indicator is ended on every broadcast, even one that brings no new
			// comments.
			listView.onRefreshComplete();
			Bundle extras = intent.getExtras();
			CommentData chatData = (CommentData) extras.getSerializable(CHATDATA);
			if (chatData != null) {
				ArrayList<CommentBlock> list = chatData.getLive();
				if (CheckUtils.isNoEmptyList(list)) {
					String since = LiveDataUtils.getChatSinceIdFromList(list);
					LiveDataUtils.setChatSinceId(since);
					// New comments go straight to the adapter when it is empty or selcetion is 0.
					// Otherwise they are queued: listNew [b1, b2] plus a batch [c1, c2] becomes
					// [c1, c2, b1, b2].
					if (CheckUtils.isEmptyList(adapter.getList()) || selcetion==0) {
						adapter.addNewList(list);
					} else {
						// 列表已滚动时，新消息先暂存到 listNew 的前面
						ArrayList<CommentBlock> list2 = new ArrayList<CommentBlock>();
						list2.addAll(listNew);
						listNew.clear();
						listNew.addAll(list);
						listNew.addAll(list2);
					}
				}
			}
		}
	}

	
}
