package com.zennefen.daily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennefen.daily.activity.controller.BaseListController;
import com.zennefen.daily.activity.controller.NewsListFileController;
import com.zennefen.daily.activity.controller.NewsListMoreController;
import com.zennefen.daily.activity.controller.NewsListWebController;

/**
 * Loading is done by the three controllers built below, so the get* overrides stay empty, apart
 * from getRefreshData, which goes back to the first page.
 */
public class NewsFragment extends BaseListFragment {

	
	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	@Override
	public void getData() {
	}

	@Override
	public void getFileData() {
	}

	@Override
	public void getRefreshData() {
		// A pull-down refresh loads the first page again.
		pageNo = 0;
	}

	@Override
	public void getMoreData() {
	}

	@Override
	public BaseListController configFileController() {
		return new NewsListFileController(this);
	}

	@Override
	public BaseListController configRefreshController() {
		return new NewsListWebController(this);
	}

	@Override
	public BaseListController configMoreController() {
		return new NewsListMoreController(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
