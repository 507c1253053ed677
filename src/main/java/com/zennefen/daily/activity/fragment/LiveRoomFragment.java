/*
 * Drives a live comment feed from a background poller. startLive saves the adapter's max and since
 * ids through LiveDataUtils, registers LiveReceiver for its action and starts LivePollingService.
 * Each broadcast carries a CommentData under LIVEDATA, and the receiver takes the since id from
 * the batch's first comment, then shows the batch or queues it in listNew. stopLive resets the
 * ids, unregisters and stops the service, and a manual stop also empties the list.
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

public class LiveRoomFragment extends BaseLiveFragment {
	public static final String LIVEDATA = "liveData";

	private LiveReceiver receiver;

	@Override
	protected void initView() {
		super.initView();
		receiver = new LiveReceiver();
		// seconds takes the stored live polling interval.
		seconds = LiveDataUtils.getLivePolingTime();
	}

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	}

	@Override
	public void startLive() {
		if (activity != null && activity.isActivityAlive()) {
			MLog.s("LiveRoomFragment:startLive");
			LiveDataUtils.setLiveMaxId(adapter.getMaxId());
			LiveDataUtils.setLiveSinceId(adapter.getSinceId());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(LiveReceiver.ACTION);
			// RECEIVER_NOT_EXPORTED, available from API 33, limits the receiver to this app's own
			// broadcasts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(receiver, intentFilter);
			}
			PollingUtils.startPollingService3(activity, 0,
					LivePollingService.class, "com.zennefen.daily.service.LivePollingService");
			isRunning = true;
		}
	}

	@Override
	public void stopLive(boolean isAutomatic) {
		LiveDataUtils.setLiveMaxId("");
		LiveDataUtils.setLiveSinceId("");
		MLog.s("LiveRoomFragment:stopLive");
		// If the receiver was never registered, the unregister throws; the exception is logged and
		// the service is still stopped.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		PollingUtils.stopPollingService(activity, LivePollingService.class,
				"com.zennefen.daily.service.LivePollingService");
		isRunning = false;
		if (!isAutomatic) {
			list = new ArrayList<CommentBlock>();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	public class LiveReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.zennefen.LIVERECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			listView.onRefreshComplete();
			Bundle extras = intent.getExtras();
			CommentData liveData = (CommentData) extras.getSerializable(LIVEDATA);
			if (liveData != null) {
				ArrayList<CommentBlock> list = liveData.getLive();
				if (CheckUtils.isNoEmptyList(list)) {
					// A null first element leaves the stored since id as it was, but the batch is
					// still shown or queued.
					CommentBlock comment = list.get(0);
					if (comment != null) {
						String since = comment.getComment_id();
						LiveDataUtils.setLiveSinceId(since);
					}
					// The batch is shown at once when the adapter is empty or selcetion is 0.
					// Otherwise listNew [b1] plus a batch [c1, c2] becomes [c1, c2, b1].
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
