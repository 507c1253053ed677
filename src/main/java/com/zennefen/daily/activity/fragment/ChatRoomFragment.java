/*
 * Chat room variant of the live fragment, fed by broadcasts that carry CommentData. Each broadcast
 * updates the stored chat since id. Items are shown at once when the list is empty or scrolled to
 * the top, and are otherwise buffered for the base class's scroll handler. stopLive clears the
 * stored chat ids, unregisters the receiver, stops the chat polling service and, when not manual,
 * empties the list.
 */
package com.zennefen.daily.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

/**
 * 聊一聊
 */
public class ChatRoomFragment extends BaseLiveFragment {
	public static final String CHATDATA = "chatData";// 接收到的参数
	private ChatReceiver receiver;

	@Override
	protected void initView() {
		super.initView();
		receiver = new ChatReceiver();
		// Replaces the default 15 seconds, so manualRefresh reschedules using the chat polling
		// time.
		seconds = LiveDataUtils.getChatPolingTime();
	}

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	public class ChatReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.zennefen.CHATRECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			listView.onRefreshComplete();
			CommentData data = (CommentData) intent.getExtras().getSerializable(CHATDATA);
			if (data != null) {
				ArrayList<CommentBlock> listTemp = data.getLive();
				if (CheckUtils.isNoEmptyList(listTemp)) {
					// The since id is taken from the incoming batch itself, before the batch is
					// shown or buffered.
					LiveDataUtils.setChatSinceId(LiveDataUtils.getChatSinceIdFromList(listTemp));
					if (CheckUtils.isEmptyList(adapter.getList()) || selcetion == 0) {
						adapter.addNewList(listTemp);
					} else {
						// 不在顶部时先缓存新数据，滚回顶部后再显示
						ArrayList<CommentBlock> oldList = new ArrayList<CommentBlock>();
						// The new batch is placed ahead of items already waiting, e.g. buffer [B]
						// plus batch [C] becomes [C, B].
						oldList.addAll(listNew);
						listNew.clear();
						listNew.addAll(listTemp);
						listNew.addAll(oldList);
					}
				}
			}
		}
	}

	public void startChatLive() {
		if (!activity.isDetailNull()) {
			String id = LiveDataUtils.getCurArticleId();
			// The adapter's since id goes into the sId parameter, so this is a refresh for newer
			// items.
			String mId = adapter.getSinceId();
			isRunning = true;
			manualRefresh(false, id, type, mId, "", tagId);
		} else {
			listView.onRefreshComplete();
		}

	};

	@Override
	public void stopLive(boolean manual) {
		MLog.s("stopLive:isAutomatic" + manual);
		LiveDataUtils.setChatMaxId("");
		LiveDataUtils.setChatSinceId("");
		// unregisterReceiver throws when the receiver is not registered; catching it lets stopLive
		// still stop the service and reset state.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {

		}
		PollingUtils.stopPollingService(activity, ChatPollingService.class, "com.zennefen.service.ChatPollingService");
		isRunning = false;
		if (!manual) {// 手动不需要清空界面数据
			MLog.s("stopLive:isAutomatic" + manual);
			// The field and the adapter are given the same new list so later reads of list see
			// what the adapter shows.
			list = new ArrayList<CommentBlock>();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void startLive() {
	}

}
