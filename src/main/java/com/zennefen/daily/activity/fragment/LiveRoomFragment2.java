/*
 * Shows live comments by polling in the background and taking the results by broadcast. startLive
 * saves the adapter's max and since ids to LiveDataUtils, registers LiveReceiver and starts
 * LivePollingService, and stopLive reverses each of those steps. Each broadcast carries a
 * CommentData under LIVEDATA, and its newest since id is written back to LiveDataUtils. The rows
 * go straight into the adapter, or into the listNew buffer when the list already has rows and
 * selcetion is not 0.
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
import com.zennefen.daily.service.LivePollingService;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.PollingUtils;

import java.util.ArrayList;

public class LiveRoomFragment2 extends BaseLiveFragment2 {
	private LiveReceiver receiver;

	public static final String LIVEDATA = "liveData";
	/**
	 * 初始化视图、广播接收器和轮询间隔
	 */
	@Override
	protected void initView() {
		super.initView();
		receiver = new LiveReceiver();
		// The polling interval is read once here, when the view is set up, so later changes to the
		// stored value need a new initView.
		seconds = LiveDataUtils.getLivePolingTime();
	}


	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	/**
	 * 开始轮询操作
	 */
	@Override
	public void startLive() {
		if (activity != null && activity.isActivityAlive()) {
			MLog.s("LiveRoomFragment:startLive");
			// The ids are stored before the service starts, so they are in place when the first
			// poll begins.
			LiveDataUtils.setLiveMaxId(adapter.getMaxId());
			LiveDataUtils.setLiveSinceId(adapter.getSinceId());
			IntentFilter filter = new IntentFilter();
			filter.addAction(LiveReceiver.ACTION);
			// From API 33 a flag is required, and RECEIVER_NOT_EXPORTED limits the broadcasts to
			// ones sent from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(receiver, filter);
			}
			PollingUtils.startPollingService3(activity,0,
					LivePollingService.class, "com.zennefen.daily.service.LivePollingService");
			isRunning = true;
		}
	}

	public class LiveReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.zennefen.LIVERECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {

			listView.onRefreshComplete();
			// A broadcast with no extras fails here, so senders must always attach the LIVEDATA
			// extra.
			CommentData commentData = (CommentData) intent.getExtras()
					.getSerializable(LIVEDATA);
			if (commentData != null) {
				ArrayList<CommentBlock> live = commentData.getLive();
				if (CheckUtils.isNoEmptyList(live)) {
					CommentBlock commentBlock = live.get(0);
					if (commentBlock != null) {
						// The id of the first block becomes the new since id.
						String sinceId = commentBlock.getComment_id();
						LiveDataUtils.setLiveSinceId(sinceId);
					}
					// Rows are prepended to the buffer instead of the adapter, so the list the
					// user is scrolled in does not change. For example, with listNew holding [B,
					// C] and live holding [A], listNew becomes [A, B, C].
					if (!CheckUtils.isEmptyList(adapter.getList())
							&& selcetion != 0) {
						ArrayList<CommentBlock> list = new ArrayList<CommentBlock>();
						list.addAll(listNew);
						listNew.clear();
						listNew.addAll(live);
						listNew.addAll(list);
					} else {
						adapter.addNewList(live);
					}

				}

			}
		}

	}
	
	 /**
	   * 停止轮询并清空sinceId和maxId
	   * isAutomatic为false时同时清空列表
	   */
	@Override
	public void stopLive(boolean isAutomatic) {
		LiveDataUtils.setLiveMaxId("");
		LiveDataUtils.setLiveSinceId("");
		MLog.s("LiveRoomFragment:stopLive");
		// This is caught so stopLive can still stop the service and reset its state when the
		// receiver was never registered.
		try{activity.unregisterReceiver(receiver);}catch(Exception e){
			MLog.printStackTrace(e);
		}
		PollingUtils.stopPollingService(activity,
				LivePollingService.class, "com.zennefen.daily.service.LivePollingService");
		isRunning = false;
		// An automatic stop keeps the rows that are shown, and a manual stop empties the list.
		if(!isAutomatic){
			list = new ArrayList<CommentBlock>();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

}
