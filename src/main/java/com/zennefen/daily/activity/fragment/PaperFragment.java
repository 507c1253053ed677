/*
 * Shows one newspaper either as a pull-to-refresh article list or as swipeable page images, with a
 * grid dialog for choosing a page or a past date. The "key" argument picks which set of App-wide
 * state is used: "rmrb" selects the Rm fields, and any other value selects the Sx fields.
 * onCreateView reads the arguments and lets PaperFragmentAct build the views; it then loads cached
 * history and local file data, and goes to the network only when the last update for the current
 * key, view mode and date has passed the "one_hour" timeout. The file, web, more, history and
 * download controllers all get the same act, which owns the views and the handler. The view mode
 * flag, page index, date, history and image list live in App, so this fragment keeps little state
 * of its own.
 */
package com.zennefen.daily.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.PaperFragmentAct;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.adapter.PageGridAdapter;
import com.zennefen.daily.activity.controller.PaperDownLoadController;
import com.zennefen.daily.activity.controller.PaperFileController;
import com.zennefen.daily.activity.controller.PaperHistoryFileController;
import com.zennefen.daily.activity.controller.PaperMoreController;
import com.zennefen.daily.activity.controller.PaperWebController;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.PreferenceUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperFragment extends BaseFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private PaperFragmentAct act;
	private LinearLayout dlgLayout;
	private RelativeLayout leadingView;
	private View newsLayout;
	private View imgLayout;
	private PullToRefreshListView mListView;
	private ViewPager viewPager;
	private  MergeAdapter adapter;
	private RelativeLayout btnList;
	private RelativeLayout btnHistory;
	private RelativeLayout btnPage;
	private TextView selectNum;
	private PageGridAdapter gAdapter;
	private GridView gridView;
	private Dialog dlg;  // 弹出式
	private PaperDownLoadController dlController;
	
	private ArrayList<PaperImage> imageList;

	private PaperFileController fileController;
	private PaperWebController controller;
	private PaperHistoryFileController hisFileController;
	private PaperMoreController moreController;
	
	/**
	 * 下拉刷新的监听器
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
			if (mListView.isHeaderShown()) {  // 下拉刷新
				if (refreshFlag) {
					refreshFlag = false;
					getRefreshData();
				}
			} else if (mListView.isFooterShown()) {
				getMoreData();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.paper_layout, null);
		// getArguments() must be non-null. These four values land in inherited fields that later
		// feed the file paths, the refresh key and the download request map.
		tagId = getArguments().getString("tagId");
		type = getArguments().getString("type");
		key = getArguments().getString("key");
		pDir = getArguments().getString("path_dir");
		
		// act must exist before initView, which takes every view and adapter from it. setListener
		// then wires those views. getData loads local data first, and refreshData goes to the web
		// only when that data is stale.
		act = new PaperFragmentAct(this, view);
		act.setPaperFlag(key);
		initView();
		setListener();
		getData();
		refreshData();

		return view;
	}

	private void initView() {
		leadingView = act.getLeadingView();
		newsLayout = act.getNewsLayout();
		imgLayout = act.getImgLayout();
		
		mListView = act.getmListView();
		viewPager = act.getViewPager();
		adapter = act.getAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(mRefreshListener);
		// BOTH enables the header and the footer, which the refresh listener maps to refresh and
		// load-more respectively.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);  // 上下拉动刷新
		// 设置空列表视图
		mListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
		
		selectNum = act.getSelectNum();
		btnList = act.getBtnList();
		btnHistory = act.getBtnHistory();
		btnPage = act.getBtnPage();

		dlgLayout = act.getDlgLayout();
		dlg = act.getDlg();
		gridView = act.getGridView();
		gAdapter = act.getgAdapter();
		gridView.setAdapter(gAdapter);
		
		// The download controller is built on the first request and reused. Each request gets a
		// fresh map holding the grid position and date, the fragment arguments and act's handler,
		// so the results are delivered back through act.
		PageGridAdapter.DownloadAction action = new PageGridAdapter.DownloadAction() {
			@Override
			public void startDownLoad(int position, String date) {
				if (dlController == null) {
					dlController = new PaperDownLoadController(act, getKey());
				}
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("position", position);
				map.put("date", date);
				map.put("key", key);
				map.put("path_dir", pDir);
				map.put("type", type);
				map.put("tagId", tagId);
				map.put("handler", act.getHandler());
				dlController.getData(map);
			}
		};
		gAdapter.setAction(action);
		
		// Each controller is created only if it is missing, so running initView again keeps the
		// existing instances.
		if (fileController == null) {
			fileController = new PaperFileController();
		}
		if (controller == null) {
			controller = new PaperWebController();
		}
		if (moreController == null) {
			moreController = new PaperMoreController();
		}
	}

	private void setListener() {
		btnPage.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		btnList.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(this);
		
		// 点击格子里的内容 跳转到相应的版面或者日期
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cells at position -1, or cells tagged with the string "null", close nothing and
				// change nothing.
				if (position == -1 || view.getTag().equals("null")) {
					return;
				}
				// Flag 0 is set by showPageAlert, so the grid lists pages; any other flag means it
				// lists history dates.
				if (gAdapter.getFlag() == 0) { // 版面选择
					if ("rmrb".equals(key)) {
						App.getInstance().setPaperRmPage(position);
					} else {
						App.getInstance().setPaperSxPage(position);
					}
					// imageList was loaded from App just before the dialog opened, so the grid
					// position indexes the same list.
					PaperImage image = imageList.get(position);
					viewPager.setCurrentItem(position);
					String num = image.getPagenum();
					selectNum.setText(num + "版");   // 修改版号
				} else { // 历史阅读
					List<PaperHistory> list = null;
					if ("rmrb".equals(key)) {
						list = App.getInstance().getRmHistoryList();
					} else {
						list = App.getInstance().getSxHistoryList();
					}
					PaperHistory his = list.get(position);
					String dd = TimeUtils.getFormatDate(his.getDate(), "yyyyMMdd", "yyyy-MM-dd");
					// Choosing a date resets the paper to its first page (index 0) and stores the
					// date as yyyy-MM-dd, converted from the yyyyMMdd form in history. It then
					// reloads the data, because the date is part of the refresh key.
					if ("rmrb".equals(key)) {
						App.getInstance().setDateRmPage(position);  // 修改历史日期背框
						App.getInstance().setPaperRmPage(0);  // 第1版
						App.getInstance().setRmDate(dd);   // 修改日期
					} else {
						App.getInstance().setDateSxPage(position);  // 修改历史日期背框
						App.getInstance().setPaperSxPage(0);  // 第1版
						App.getInstance().setSxDate(dd);  // 修改日期
					}
					act.setPageNum(0);  // 设置第1版
					
					getData();   // 获取新数据   
					refreshData();
				}
				// Reached for both kinds of pick; the early return above leaves the dialog open.
				dlg.dismiss();
			}
		});
		
		leadingView.setOnClickListener(this);
	}

	@Override
	public void getData() {   // 加载文件中的数据
		// History comes from the App cache first. Only when that cache is empty is the file built
		// from pDir + "_history" and key deserialized. Only a non-empty result is cached, so an
		// absent or empty file is read again on the next call.
		ArrayList<PaperHistory> his;
		if ("rmrb".equals(key)) {
			his = App.getInstance().getRmHistoryList();
		} else {
			his = App.getInstance().getSxHistoryList();
		}

		if (CheckUtils.isEmptyList(his)) {
			String newsPath = FileUtils.getFileUrl(pDir + "_history", key); // 获取阅读历史的路径
			his = (ArrayList<PaperHistory>) FileUtils.unserializeObject(newsPath); // 读取历史阅读数据
			if (CheckUtils.isNoEmptyList(his)) { // 设置缓存
				if ("rmrb".equals(key)) {
					App.getInstance().setRmHistoryList(his);
				} else {
					App.getInstance().setSxHistoryList(his);
				}
			}
		}

		// 获取数据
		getFileData();
	}
	
	/**
	 * 获取从网络上加载最新数据
	 */
	public void refreshData() {
		// Network loading is skipped while the data for the current paper, mode and date is still
		// fresh.
		if (isOverDeadline()) {
			getRefreshData();
		}
	}
	
	/**
	 * 从本地文件中获取数据
	 */
	private void getFileData() {
		// The null checks cover calls made before initView has created the controllers.
		if (fileController != null) {
			fileController.getData(act);
		}
	}
	
	/**
	 * 从网络上加载数据
	 */
	private void getRefreshData() {
		if (controller != null) {
			controller.getData(act);
		}
	}
	
	/**
	 * 从网络上加载更多
	 */
	private void getMoreData() {
		if (moreController != null) {
			moreController.getData(act);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.paper_tab_pdf: // 版面阅读
			btnList.setSelected(false);
			btnPage.setSelected(true);

			// Tapping the page tab while already in page mode opens the page picker, but only if
			// images are loaded. From list mode it sets the flag to 1, swaps the layouts and
			// reloads.
			if (imgLayout.getVisibility() == View.VISIBLE) {
				// 显示版面选择
				if ("rmrb".equals(key)) { // 获取版面数据列表
					imageList = App.getInstance().getImageRmList();
				} else {
					imageList = App.getInstance().getImageSxList();
				}
				
				if (!CheckUtils.isEmptyList(imageList)) {
					showPageAlert();
				}
				
			} else {
				if ("rmrb".equals(key)) {  // 切换到版面阅读
					App.getInstance().setPaperRmFlag(1);
				} else {
					App.getInstance().setPaperSxFlag(1);
				}

				imgLayout.setVisibility(View.VISIBLE);
				newsLayout.setVisibility(View.GONE);
				selectNum.setEnabled(true);  // 可以点击版号选择版面
				getData(); // 获取数据
				refreshData();
			}
			
			break;
		case R.id.paper_tab_list: // 列表阅读 
			btnList.setSelected(true);
			btnPage.setSelected(false);
			
			
			int tempPaperFlag;  // 当前报纸展示方式(列表阅读或版面阅读)
			if ("rmrb".equals(key)) {
				tempPaperFlag = App.getInstance().getPaperRmFlag();
			} else {
				tempPaperFlag = App.getInstance().getPaperSxFlag();
			}
			
			// Nothing is reloaded when the paper is already in list mode; only the tab selection
			// changes. Switching to list mode starts again from page 0.
			if (tempPaperFlag == 1) {  // 当前是版面阅读，切换到列表阅读
				if ("rmrb".equals(key)) {
					App.getInstance().setPaperRmFlag(0);
				} else {
					App.getInstance().setPaperSxFlag(0);
				}
				
				imgLayout.setVisibility(View.GONE);
				newsLayout.setVisibility(View.VISIBLE);
				selectNum.setEnabled(false);
				act.setPageNum(0);  // 从第1页读列表
				getData();
				refreshData();
			}

			break;
		case R.id.paper_tab_history: // 历史阅读
			// Created on the first tap of the history tab, and the same instance is used for every
			// later tap.
			if (hisFileController == null) {
				hisFileController = new PaperHistoryFileController();
			}
			hisFileController.getData(act);
			
			break;
		case R.id.paper_leading_view:
			// Hides the guide overlay and records "leading" as true in preferences.
			leadingView.setVisibility(View.GONE);
			PreferenceUtils.saveBoolPreference("leading", true, getActivity());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击版号弹出版号选择窗口
	 */
	public void showPageAlert() {
		// Builds one map per image, keyed "num", with the page number followed by "版"; for
		// example, page numbers "01" and "02" become cells "01版" and "02版". If any element is not
		// a PaperImage, the method returns without showing the dialog.
		int size = imageList.size();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < size; i++) {
			Object obj = imageList.get(i);
			if (!(obj instanceof PaperImage)) {
				return;
			}
			String num = imageList.get(i).getPagenum();
			HashMap<String, String> e = new HashMap<String, String>();
			e.put("num", num + "版");
			list.add(e);
		}
		dlgLayout.setBackgroundResource(R.drawable.paper_pagedialog_bg);
		gridView.setNumColumns(4); 
		
		// This local refers to the same adapter as the field.
		PageGridAdapter gAdapter = this.gAdapter;
		int pageId;  // 当前版面
		if ("rmrb".equals(key)) {
			pageId = App.getInstance().getPaperRmPage();
		} else {
			pageId = App.getInstance().getPaperSxPage();
		}
		// Flag 0 makes later grid clicks act as page picks. The selected cell is taken from the
		// page index stored in App.
		gAdapter.setFlag(0);
		gAdapter.setItems(list);
		String[] keys = {"num"};
		gAdapter.setKeys(keys);
		gAdapter.setSelectedPageId(pageId);
		gAdapter.notifyDataSetChanged();

		dlg.show();
	}

	private boolean isOverDeadline() {
		Map<String, Long> map = App.getInstance().getNewsInterval();  // 获取最后一次更新时间
		long time = 0;
		
		int tempPaperFlag;  // 当前报纸展示方式(列表阅读或版面阅读)
		String date;  // 当前的报纸日期
		if ("rmrb".equals(key)) {
			tempPaperFlag = App.getInstance().getPaperRmFlag();
			date = App.getInstance().getRmDate();
		} else {
			tempPaperFlag = App.getInstance().getPaperSxFlag();
			date = App.getInstance().getSxDate();
		}
		
		// For example, key "rmrb" in page mode (flag 1) gives "rmrb1" followed by the date string.
		// Each paper, mode and date therefore keeps its own last-update time, and a missing entry
		// leaves time at 0.
		String keyString = key + tempPaperFlag + date;  // 获取key标识
		
		if (map.get(keyString) != null) {
			time = map.get(keyString);
		}

		boolean isOverTime = CheckUtils.isTimeOut(time, "one_hour");  // 是否超过1小时没更新报纸
		if (isOverTime) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The image list is reloaded from App on every swipe. Positions at or beyond its size are
		// ignored. Otherwise the page label and stored page index are updated, and the last page
		// shows a toast; with 8 images, position 7 triggers it.
		if ("rmrb".equals(key)) {
			imageList = App.getInstance().getImageRmList();
		} else {
			imageList = App.getInstance().getImageSxList();
		}
		if (!CheckUtils.isEmptyList(imageList)) {
			int size = imageList.size();
			if (position < size) {
				PaperImage image = imageList.get(position);
				selectNum.setText(image.getPagenum() + "版");
				if ("rmrb".equals(key)) {
					App.getInstance().setPaperRmPage(position);
				} else {
					App.getInstance().setPaperSxPage(position);
				}
				
				if (position == size - 1) {
					Toast.makeText(getActivity(), "当前已是最后一版", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	
}
