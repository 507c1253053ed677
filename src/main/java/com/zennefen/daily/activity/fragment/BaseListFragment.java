/*
 * Base for list fragments that show a pull-to-refresh list backed by a MergeAdapter, with three
 * subclass-supplied controllers: one for network refresh, one for a cached file and one for the
 * next page. onCreateView reads the fragment arguments, inflates the layout, lets the subclass add
 * its views, wires the list and then creates any controller still null. When a "path_dir" argument
 * is present, the cached file is loaded first. Later refreshes go to the network or the file
 * depending on how long ago the data for key was last fetched. Header pulls refresh and footer
 * pulls load more.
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
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.controller.BaseListController;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.utils.CheckUtils;

import java.util.Map;

public abstract class BaseListFragment extends BaseFragment {
	protected BaseActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (getArguments() == null) {
			return null;
		} else {
			pDir = getArguments().getString("path_dir");
			tagId = getArguments().getString("tagId");
			type = getArguments().getString("type");
			key = getArguments().getString("key");
			menuType = getArguments().getString("menu_type");
			itemId = getArguments().getString("news_id");
			parent = inflater.inflate(R.layout.news_content, container, false);
			onShowView(inflater, container, savedInstanceState);
			init();
			configController();
			// Only with a directory path is the cache read at creation; otherwise nothing loads
			// until a refresh.
			if (CheckUtils.isNoEmptyStr(pDir)) {// 判断是否是文件目录
				getFileData();
				if (fileController != null) {
					fileController.getData();
				}
			}
			return parent;
		}
	}

	public void refreshData() {
		// A refresh shows the first page again.
		pageNo = 0;
		// With a directory path, the network is used only when isOverDeadline reports the stored
		// time for key as timed out; otherwise the file controller is asked again. Without a path
		// every refresh goes to the network.
		if (CheckUtils.isNoEmptyStr(pDir)) {
			boolean s = isOverDeadline();
			if (s) {
				getRefreshData();
				if (webController != null) {
					webController.getData();
				}
			} else {
				if (fileController != null) {
					fileController.getData();
				}
			}
		} else {
			getRefreshData();
			if (webController != null) {
				webController.getData();
			}
		}
	}

	public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A header pull refreshes only while refreshFlag is true, and clears it at once, so
			// further header pulls do nothing here until refreshFlag is set to true again. A
			// footer pull loads the next page through the subclass and moreController.
			if (listView.isHeaderShown()) {
				if (refreshFlag) {
					refreshFlag = false;
					getRefreshData();
					if (webController != null) {
						webController.getData();
					}
				}
			} else if (listView.isFooterShown()) {
				getMoreData();
				if (moreController != null) {
					moreController.getData();
				}
			}
		}
	};

	private void configController() {
		// 网络获取数据
		if (webController == null) {
			webController = configRefreshController();
		}
		// 缓存文件读取数据
		if (fileController == null) {
			fileController = configFileController();
		}
		// 加载更多
		if (moreController == null) {
			moreController = configMoreController();
		}
	}

	private void init() {
		listView = (PullToRefreshListView) parent.findViewById(R.id.listView);
		mAdapter = new MergeAdapter(mActivity);
		listView.setAdapter(mAdapter);
		// BOTH enables header and footer pulls, so both branches of mRefreshListener can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
		listView.setOnRefreshListener(mRefreshListener);
	}

	public abstract BaseListController configRefreshController();

	public abstract BaseListController configFileController();

	public abstract BaseListController configMoreController();

	public abstract void getMoreData();

	public abstract void getFileData();

	public abstract void getRefreshData();

	protected BaseListController fileController;// 为了区别文件目录
	protected BaseListController moreController;
	protected BaseListController webController;

	protected PullToRefreshListView listView;
	protected MergeAdapter mAdapter;
	protected View parent;

	public MergeAdapter getAdapter() {
		return mAdapter;
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	/**
	 * 是否需要重新加载数据
	 */
	private boolean isOverDeadline() {
		// Looks up the last-fetch time stored under key in the app-wide map; a missing entry
		// becomes 0 before the ten-minute timeout check.
		Map<String, Long> map = App.getInstance().getNewsInterval();
		long s = 0;
		if (map.get(key) != null) {
			s = map.get(key);
		}
		return CheckUtils.isTimeOut(s, "ten_minute");
	}

}
