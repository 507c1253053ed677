/*
 * Shows a pull-to-refresh list of tasks for sent or received notices, chosen by the "type"
 * argument. onActivityCreated first fills the list from the page-1 file cache. Each onResume then
 * fetches page 1 from the web, replaces the rows and saves them back to the cache. Pulling up
 * fetches the next page of 15 rows and appends it. pageNo is moved back whenever that request
 * fails or returns nothing.
 */
package com.zennefen.daily.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.WorkTaskAdapter;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.entry.Task;
import com.zennefen.daily.http.FileCallBack;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private WorkTaskAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * This is the last page loaded from the web. A refresh sets it back to 1, and getMoreData
	 * raises it before each request.
	 */
	private int pageNo = 1;
	/**
	 * Only SEND_FRAGMENT or RECEIVE_FRAGMENT triggers a load. Any other value leaves every load
	 * method doing nothing.
	 */
	private String type = "";
	public static final String SEND_FRAGMENT = "send_fragment";
	public static final String RECEIVE_FRAGMENT = "receive_fragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The arguments must be set before the view is created, or this call fails.
		type = args.getString("type");
		if (SEND_FRAGMENT.equals(type)) {
		} else if (RECEIVE_FRAGMENT.equals(type)) {

		}
		View v = View.inflate(getActivity(), R.layout.worktask_fragment, null);
		listView = (PullToRefreshListView) v.findViewById(R.id.worktask_listview);
		// BOTH turns on the header pull for refresh and the footer pull for more rows. onRefresh
		// picks between them.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter outlives the view, so a recreated list view gets the existing rows back.
		if (adapter == null) {
			adapter = new WorkTaskAdapter(getActivity(), type);
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(adapter);
		}
		// The cached page shows at once, and onResume then replaces it with web data.
		this.getDataByfile();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.getRefreshData();
	}

	// 数据在getDataByfile()和getRefreshData()中加载

	@Override
	public void getData() {
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			if (getView() != null) {
				getView().setVisibility(View.VISIBLE);
			}
		} else {
			if (getView() != null) {
				getView().setVisibility(View.GONE);
			}
		}
	}

	private String key;

	@Override
	public String getKey() {
		return key;
	}

	private String pDir;

	@Override
	public String getpDir() {
		return pDir;
	}

	public PullToRefreshListView getmListView() {
		return listView;
	}

	private String udid;
	private String userId;

	public WorkTaskAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Only page "1" is read from the cache. A failed read leaves the current rows as they are.
	 */
	public void getDataByfile() {
		FileCallBack fileCallBack = new FileCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object object) {
				List<Task> list = (List<Task>) object;
				adapter.setList(list);
			}

			@Override
			public void onFailure() {
			}
		};
		if (SEND_FRAGMENT.equals(type)) {
			WorkManager.getInstance().getSendNoticeListByFile("1",
					fileCallBack);
		} else if (RECEIVE_FRAGMENT.equals(type)) {
			WorkManager.getInstance().getReceiveNoticeListByFile("1",
					fileCallBack);
		}

	}

	public void getRefreshData() {

		NetCallBack netCallBack = new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result result) {
				listView.onRefreshComplete();
				// Resetting here means the next pull-up asks for page 2, however many pages were
				// loaded before.
				pageNo = 1;
				@SuppressWarnings("unchecked")
				List<Task> list = (List<Task>) object;
				adapter.setList(list);
				if (SEND_FRAGMENT.equals(type)) {
					// The fresh first page overwrites the cached page "1".
					WorkManager.getInstance().saveSendNoticeList(list, "1");
				} else if (RECEIVE_FRAGMENT.equals(type)) {
					WorkManager.getInstance().saveReceiveNoticeList(list, "1");

				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result result) {
				listView.onRefreshComplete();
				IntentUtils.displayMsg(R.string.no_data_notify_text,
						App.getInstance());

			}

			@Override
			public void onNetworkUnavailable(int tag) {
				listView.onRefreshComplete();
				IntentUtils.displayMsg(R.string.no_net_tip,
						App.getInstance());

			}
		};

		if (SEND_FRAGMENT.equals(type)) {
			WorkManager.getInstance().getSendNoticeListByWeb("1",
					"15", netCallBack);
		} else if (RECEIVE_FRAGMENT.equals(type)) {
			WorkManager.getInstance().getReceiveNoticeListByWeb("1",
					"15", netCallBack);
		}

	}
	
	

	public void getMoreData() {
		// The page is raised before the request is sent, and each failure path lowers it again.
		// For example, with pageNo at 3 a pull-up requests page 4, and an empty result puts pageNo
		// back to 3.
		++pageNo;
		NetCallBack netCallBack = new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object object, Result result) {
				listView.onRefreshComplete();
				@SuppressWarnings("unchecked")
				List<Task> list = (List<Task>) object;
				if (CheckUtils.isNoEmptyList(list)) {
					// New rows are added in place to the adapter's current list, or to a new list
					// when the adapter has none.
					List<Task> tempList = adapter.getList();
					if (tempList != null) {
						tempList.addAll(list);
					} else {
						tempList = new ArrayList<Task>(list);
					}
					adapter.setList(tempList);
					adapter.notifyDataSetChanged();
					if (SEND_FRAGMENT.equals(type)) {
						// Only the newly fetched rows are saved, under their own page number.
						WorkManager.getInstance().saveSendNoticeList(list,
								String.valueOf(pageNo));
					} else if (RECEIVE_FRAGMENT.equals(type)) {
						WorkManager.getInstance().saveReceiveNoticeList(list,
								String.valueOf(pageNo));

					}
				} else {
					--pageNo;
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result result) {
				IntentUtils.displayMsg(R.string.no_data_notify_text,
						App.getInstance());
				listView.onRefreshComplete();
				--pageNo;
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				listView.onRefreshComplete();
				IntentUtils.displayMsg(R.string.no_net_tip,
						App.getInstance());
				--pageNo;
			}

		};

		if (SEND_FRAGMENT.equals(type)) {
			WorkManager.getInstance().getSendNoticeListByWeb(String.valueOf(pageNo),
					"15", netCallBack);
		} else if (RECEIVE_FRAGMENT.equals(type)) {
			WorkManager.getInstance().getReceiveNoticeListByWeb(String.valueOf(pageNo),
					"15", netCallBack);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = String.valueOf(System.currentTimeMillis());
		// A pull from the header reloads the first page, and a pull from the footer loads the next
		// one.
		if (listView.isHeaderShown()) {
			getRefreshData();

		} else if (listView.isFooterShown()) {
			getMoreData();

		}
	}

}
