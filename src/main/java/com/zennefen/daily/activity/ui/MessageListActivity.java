/*
 * Shows all messages in a pull-to-refresh list. The cached first page is shown from a file, then
 * page 1 is fetched from the server, and pulling up appends further pages. pageNo holds the number
 * of the last page shown. A pull-down refresh sets it back to 1, and a pull-up raises it before
 * the request and lowers it again when that page comes back empty or the request fails. Each page
 * of 15 that loads is also saved to the cache under its page number, and page 1 also updates the
 * red-dot list.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.MessageAdapter;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.entry.WorkListEntry;
import com.zennefen.daily.http.FileCallBack;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends WorkBaseActivity {
	private PullToRefreshListView listView;


	private MessageAdapter adapter;
	private int pageNo = 1;  //第1页由getDataByWeb取得

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		// The cached page fills the list while the server request for the same page is still
		// pending.
		getDataByFile();
		getDataByWeb();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from the adapter's current list each time the screen returns to the
		// front.
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Left empty, so nothing happens when the base class invokes back() or next() here.
	 */
	@Override
	protected void back() {

	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View centerView = LayoutInflater.from(this).inflate(R.layout.single_listview_layout,null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	public void initViews(){
		// Hides the base frame's title bar; initTopTitle shows the top layout with this screen's
		// own title instead.
		hideTitleView();

		listView = (PullToRefreshListView) findViewById(R.id.lv_allmessage);
		listView.setOnRefreshListener(mRefreshListener);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up; mRefreshListener tells them apart by which end is
		// showing.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennefen.daily.activity.ui.BaseActivity#initTopTitle()
	 */
	@Override
	public void initTopTitle() {
		showTopLayout();
		setTopTitle("全部消息");
		hideTopRight();
	}

	/**
	 *  下拉刷新
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>(){

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull from the top reloads page 1, and a pull from the bottom loads the next page.
			if (listView.isHeaderShown()){ //ListView 向下拉
				getDataByWeb();
			}else if(listView.isFooterShown()){ //ListView往上滑动
				getMoreDataByWeb();
			}
		}

	};

	public void getDataByFile(){
		WorkManager.getInstance().getMessageListByFile("1", new FileCallBack() {

			@Override
			public void onSuccess(Object object) {
				// The file callback is expected to deliver an ArrayList of WorkListEntry; the cast
				// fails on any other type.
				ArrayList<WorkListEntry> messageList = (ArrayList<WorkListEntry>) object;
				adapter.setList(messageList);
			}

			@Override
			public void onFailure() {

			}
		});
	}

	public void getDataByWeb() {

		try {
			// Always asks for page 1 with 15 items. On success pageNo goes back to 1, so the next
			// pull-up asks for page 2.
			WorkManager.getInstance().getMessageListByWeb("1", "15",new NetCallBack() {
				@Override
				public void onSuccess(int tag, Object object, Result r) {
					listView.onRefreshComplete();
					pageNo = 1;
					// 更新数据到view中
					List<WorkListEntry> messageList = (List<WorkListEntry>) object;
					adapter.setList(messageList);
					// The red-dot list is refreshed only from the first page, not from pages added
					// later.
					WorkManager.getInstance().refreshRedDotList(messageList);
					WorkManager.getInstance().saveMessageList(messageList, "1");
				}

				@Override
				public void onFailure(int tag, Throwable t, Result r) {
					// On failure the list keeps whatever it already showed, cached or earlier.
					IntentUtils.displayMsg(R.string.no_data_notify_text, App.getInstance());
					listView.onRefreshComplete();
				}

				@Override
				public void onNetworkUnavailable(int tag) {
					listView.onRefreshComplete();
					IntentUtils.displayMsg("网络不可用",MessageListActivity.this);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 加载更多数据
	 */
	public void getMoreDataByWeb() {
		try {
			// The page number is raised before the request. For example, with pageNo 1 this asks
			// for "2", and an empty result or a failure sets pageNo back to 1, so the next pull
			// asks for "2" again.
			WorkManager.getInstance().getMessageListByWeb(String.valueOf(++pageNo),
					"15", new NetCallBack(){

						@Override
						public void onSuccess(int tag, Object object, Result r) {
							listView.onRefreshComplete();
							List<WorkListEntry> messageList = (List<WorkListEntry>) object;
							// A null or empty page leaves the list unchanged and moves pageNo back.
							if (CheckUtils.isNoEmptyList(messageList)) {
								// Appends to the adapter's existing list in place, or starts a new
								// list when the adapter has none.
								List<WorkListEntry> tempList = adapter.getList();
								if (tempList != null) {
									tempList.addAll(messageList);
								} else {
									tempList = new ArrayList<WorkListEntry>(messageList);
								}
								adapter.setList(tempList);
								adapter.notifyDataSetChanged();
								// Only the new page is cached, under its own page number, not the
								// whole combined list.
								WorkManager.getInstance().saveMessageList(
										messageList, String.valueOf(pageNo));
							} else {
								pageNo--;
							}
						}

						@Override
						public void onFailure(int tag, Throwable t, Result r) {
							listView.onRefreshComplete();
							pageNo--;
							IntentUtils.displayMsg(R.string.no_data_notify_text,
									App.getInstance());
						}

						@Override
						public void onNetworkUnavailable(int tag) {
							listView.onRefreshComplete();
							pageNo--;
							IntentUtils.displayMsg(R.string.no_net_tip,
									App.getInstance());
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
