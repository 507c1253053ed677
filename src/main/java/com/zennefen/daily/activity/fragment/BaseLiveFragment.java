/*
 * Base for live-room fragments that page comment blocks through a pull-to-refresh list and a
 * LiveRoomAdapter. A header pull asks for items newer than the adapter's since id, and a footer
 * pull asks for items older than its max id. Both go through manualRefresh, which first stops a
 * running live session. After the answer arrives, startLive is queued to run after seconds seconds
 * unless the session is running again by then. Items that arrive while the list is scrolled down
 * wait in listNew. They are merged in once scrolling stops at the top. Subclasses supply startLive
 * and stopLive.
 */
package com.zennefen.daily.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.LiveRoomAdapter;
import com.zennefen.daily.activity.ui.LiveRoomActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.entry.CommentData;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.LiveDataUtils;

import java.util.ArrayList;

/**
 * 直播室Fragment的基类
 */
public abstract class BaseLiveFragment extends Fragment {

	/**
	 * Backing list handed to the adapter; listNew holds items kept back until the user returns to
	 * the top.
	 */
	protected ArrayList<CommentBlock> list;// 页面展示的
	protected ArrayList<CommentBlock> listNew;
	protected PullToRefreshListView listView;
	protected String type, tagId;
	protected LiveRoomActivity activity;
	protected View parent;
	protected LiveRoomAdapter adapter;
	/**
	 * Delay in seconds before polling restarts after a fetch; subclasses may override it, and the
	 * default 15 gives 15000 ms.
	 */
	protected int seconds = 15;
	protected boolean isRunning = false;
	/**
	 * First visible position recorded when scrolling stops; subclasses read it to decide whether
	 * to show new items at once.
	 */
	int selcetion;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (LiveRoomActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.live_room_fragment, null);
		onShowView(inflater, container, savedInstanceState);
		// The arguments are read without a null check, so the fragment must be created with
		// arguments.
		type = getArguments().getString("news_type");
		tagId = getArguments().getString("tagid");
		initView();
		return parent;
	}

	protected void initView() {
		listView = (PullToRefreshListView) parent.findViewById(R.id.live_room_listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Both lists are created before the adapter so the adapter receives this list instance.
		listNew = new ArrayList<CommentBlock>();
		list = new ArrayList<CommentBlock>();

		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only when scrolling has stopped at the first row is the buffer flushed, so the
				// view does not jump while the user reads older items.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					selcetion = listView.getRefreshableView().getFirstVisiblePosition();
					if (selcetion == 0 && CheckUtils.isNoEmptyList(listNew)) {
						adapter.addNewList(listNew);
						adapter.notifyDataSetChanged();
						listNew.clear();
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no article detail loaded there is nothing to fetch, so the refresh
				// animation is ended immediately.
				if (!activity.isDetailNull()) {
					String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					String id = LiveDataUtils.getCurArticleId();
					String mId = adapter.getMaxId();
					String sId = adapter.getSinceId();
					// Refresh sends the since id with an empty max id; load more sends the max id
					// with an empty since id.
					if (listView.isHeaderShown()) {// 刷新
						manualRefresh(false, id, type, sId, "", tagId);
					} else if (listView.isFooterShown()) {// 加载更多
						manualRefresh(true, id, type, "", mId, tagId);
					}
				} else {
					listView.onRefreshComplete();
				}
			}
		});
		adapter = new LiveRoomAdapter(activity, list, type);
		listView.setAdapter(adapter);
	}

	/**
	 * 手动刷新 true 加载更多
	 */
	public void manualRefresh(boolean isLoadMore, String id, String type, String sId, String mId, String tagId) {
		// Stopping with manual=true halts polling without clearing the shown list.
		if (isRunning) {
			stopLive(true);
		}
		LiveDataUtils.getInstance().getLiveData(15, id, type, sId, mId, tagId, new NetCallBack() {
			@Override
			public void onSuccess(int flag, Object obj, Result result) {
				listView.onRefreshComplete();
				if (obj != null) {
					CommentData data = (CommentData) obj;
					if (data != null) {
						// Load more appends older items; a refresh adds new ones and stores the
						// adapter's since id for the subclass type, with the chat room also
						// scrolling back to the top.
						if (isLoadMore) {
							adapter.addMoreList(data.getLive());
						} else {// 刷新
							adapter.addNewList(data.getLive());
							if (BaseLiveFragment.this instanceof LiveRoomFragment) {
								LiveDataUtils.setLiveSinceId(adapter.getSinceId());
							} else if (BaseLiveFragment.this instanceof ChatRoomFragment) {
								listView.setSelection(0);
								LiveDataUtils.setChatSinceId(adapter.getSinceId());
							}
						}
					}
				}

				// isRunning is checked when the runnable fires, not when it is posted, so a
				// session restarted in between is not started twice.
				App.getInstance().myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isRunning) {
							startLive();
						}
					}
				}, seconds * 1000);

			}

			@Override
			public void onNetworkUnavailable(int flag) {
				// Unlike success and failure, this path queues no restart, so polling stays off
				// until another refresh.
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(int flag, Throwable t, Result result) {
				listView.onRefreshComplete();
				App.getInstance().myHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isRunning) {
							startLive();
						}
					}
				}, seconds * 1000);
			}
		}, activity);
	}

	public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void startLive();

	public abstract void stopLive(boolean manual);

	public boolean isRunning() {
		return isRunning;
	}

}
