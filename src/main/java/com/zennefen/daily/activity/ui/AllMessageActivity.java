/*
 * Shows a pull-to-refresh list screen, with getCenterView supplying single_listview_layout.
 * onCreate finds the list, attaches the adapter field to it, and then calls the file loader and
 * the network loader in that order. Both loaders and the back and next overrides have empty
 * bodies.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.AllMessageAdapter;

public class AllMessageActivity extends MActivity {
	private PullToRefreshListView listView;
	private AllMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		getDataByFile();
		getDataByWeb();
	}
	
	@Override
	protected void back() {
		
	}

	@Override
	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		View centerView = LayoutInflater.from(this).inflate(
				R.layout.single_listview_layout, null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}
	
	/**
	 * 初始化view
	 */
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_allmessage);
		listView.setAdapter(adapter);
	}

	public void getDataByFile() {

	}
	
	public void getDataByWeb() {

	}
}
