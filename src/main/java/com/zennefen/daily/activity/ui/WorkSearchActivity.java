/*
 * Runs a paged keyword search in one of five categories and shows the hits in a list that loads
 * more when pulled up from its end. onCreate reads the category id and keyword from the launching
 * intent, fills the input box and the category button from them, then runs the first search. The
 * search button reruns it with the typed text, and each pull loads the next page. Choosing in the
 * category popup only changes searchId, which the next search uses, while paging keeps the
 * category recorded by the last search. Pages of 15 items are requested through WorkManager and
 * land in WorkSearchAdapter.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.MySpinnerAdapter;
import com.zennefen.daily.activity.adapter.WorkSearchAdapter;
import com.zennefen.daily.activity.widget.SpinnerPopWindow;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.entry.SearchResult;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkSearchActivity extends MActivity{
	
	private PullToRefreshListView resultListView;
	private WorkSearchAdapter adapter;
	private Button searchType, searchBtn;
	private EditText searchInput;
	
	// 分类选择
	private SpinnerPopWindow popWindow;
	
	/**
	 * Category id sent with each search, "1" to "5"; replaced by the intent extra in initData and
	 * by the popup choice.
	 */
	private String searchId = "1";
	// The category of the last search actually run; paging keeps using it.
	private String lastSearchId;
	/**
	 * Keyword of the current search; both a search and a page load are skipped while it or the
	 * category is empty.
	 */
	private String param = "";
	/**
	 * Number of the last page requested; every new search sets it back to 1.
	 */
	private int position = 1;
	private MySpinnerAdapter spinnerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("搜索结果");
		// 隐藏提交按钮
		hideNextBtn();
		
		// initData must run before initViews, which copies param into the input box and labels the
		// category button from searchId.
		initData();
		
		initViews();
		
		// Searches at once only when the intent carried both a category and a keyword; otherwise
		// the list stays empty until the search button is used.
		doSearch();
	}

	@Override
	protected void back() {
		// The popup is created on first use, so it may still be null here.
		if (popWindow != null) {
			popWindow.dismiss();
		}
		
		finish();
	}

	@Override
	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		View centerView = LayoutInflater.from(this).inflate(R.layout.work_search_layout, null);
		
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	public void initViews(){
		resultListView = (PullToRefreshListView)findViewById(R.id.work_searchlist);
		// Only pulling up from the end is enabled; that gesture loads the next page, and a fresh
		// search comes only from the button.
		resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		searchType = (Button)findViewById(R.id.work_search_type);
		searchBtn = (Button)findViewById(R.id.work_searchbtn);
		searchInput = (EditText)findViewById(R.id.work_search_input);
		adapter = new WorkSearchAdapter(this);
		resultListView.setAdapter(adapter);
		spinnerAdapter = new MySpinnerAdapter(WorkSearchActivity.this, getResources().getStringArray(R.array.search_item));
		searchInput.setText(param);
		
		initSearchButton();
		
		// 设置事件监听
		setListener();
	}
	
	public void initData(){
		searchId = getIntent().getStringExtra("searchId");
		param = getIntent().getStringExtra("param");
	}
	
	public void setListener(){
		resultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				doMoreSearch();
			}
		});
		
		searchType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchType.setBackgroundResource(R.drawable.spinner_up_bg);
				searchType.setPadding(DeviceParameter.dip2px(App.getInstance(), 10), DeviceParameter.dip2px(App.getInstance(), 5), 
						0, DeviceParameter.dip2px(App.getInstance(), 5));
				showPopWindow();
			}
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed input must be non-empty; otherwise a toast is shown and the previous
				// keyword and results stay as they were.
				if(searchInput != null && !CheckUtils.isEmptyStr(searchInput.getText().toString().trim())){
					if (searchType != null) {
						param = searchInput.getText().toString().trim();
						
						doSearch();
					}
				}else{
					IntentUtils.displayMsg("输入内容不能为空", WorkSearchActivity.this);
				}
			}
		});
	}
	
	/**
	 * 分类查询
	 */
	public void doSearch(){
		if (!CheckUtils.isEmptyStr(searchId) && !CheckUtils.isEmptyStr(param)) {
			// A new search starts at page 1 and records its category, so later page loads stay in
			// that category even if the popup choice changes.
			position = 1;
			lastSearchId = searchId;
			
			// Requests page "1" with size "15"; success replaces the whole list, while failure
			// empties it and shows the no-data message.
			WorkManager.getInstance().getSearchResultByWeb(searchId, param, "1", "15", new NetCallBack() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int tag, Object object, Result result) {
					List<SearchResult> searchList = (List<SearchResult>) object;
					
					adapter.setList(searchList);
				}
				
				@Override
				public void onFailure(int tag, Throwable t, Result result) {
					resultListView.onRefreshComplete();
					adapter.clearList();
					IntentUtils.displayMsg(R.string.no_data_notify_text, App.getInstance());
				}
				
				@Override
				public void onNetworkUnavailable(int tag) {
					resultListView.onRefreshComplete();
					IntentUtils.displayMsg(R.string.no_net_tip, App.getInstance());
				}
			});
		}
	}
	
	/**
	 * 分类查询，加载下一页
	 */
	public void doMoreSearch(){
		if (!CheckUtils.isEmptyStr(lastSearchId) && !CheckUtils.isEmptyStr(param)) {
			// The page number is advanced before the request and kept if it fails; an empty page
			// moves it back. After a first search (page 1), the first pull asks for page 2.
			position++;
			
			WorkManager.getInstance().getSearchResultByWeb(lastSearchId, param, String.valueOf(position), "15", new NetCallBack() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int tag, Object object, Result result) {
					// The pull indicator is stopped first, so it ends whatever the page contains.
					resultListView.onRefreshComplete();
					
					List<SearchResult> resultList = (List<SearchResult>) object;
					// Example: with pages 1 and 2 shown, a pull asks for page 3; if it comes back
					// empty, position returns to 2 and the next pull asks for page 3 again.
					if(CheckUtils.isNoEmptyList(resultList)){
						List<SearchResult> tempList = adapter.getList();
						if (tempList != null) {
							tempList.addAll(resultList);
						} else {
							tempList = new ArrayList<SearchResult>(resultList);
						}
						adapter.setList(tempList);
						adapter.notifyDataSetChanged();
					} else {
						position--;
					}
				}
				
				@Override
				public void onFailure(int tag, Throwable t, Result result) {
					resultListView.onRefreshComplete();
					
					IntentUtils.displayMsg(R.string.no_data_notify_text, App.getInstance());
				}
				
				@Override
				public void onNetworkUnavailable(int tag) {
					resultListView.onRefreshComplete();
					IntentUtils.displayMsg(R.string.no_net_tip, App.getInstance());
				}
			});
		}
	}
	
	/**
	 * Creates the popup on first use, then toggles it: a tap while it is open closes it, otherwise
	 * it opens below the category button.
	 */
	public void showPopWindow(){
		if (popWindow == null) {
			initPopWindow();
		} 
		
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			popWindow.showAsDropDown(searchType);
		}
	}
	
	@Override 
	public void initPopWindow() { 
		popWindow = new SpinnerPopWindow(this, new SpinnerPopWindow.ItemClickCallBack() {
			
			// The callback's position is the index of the chosen row, not the page counter field
			// it shadows; rows 0 to 4 map to ids "1" to "5", and any other row leaves searchId
			// unchanged but still relabels the button.
			@Override
			public void callBack(String text, int position) {
				// 根据选中项设置searchId
				switch (position) {
				case 0:
					searchId = "1";
					break;
				case 1:
					searchId = "2";
					break;
				case 2:
					searchId = "3";
					break;
				case 3:
					searchId = "4";
					break;
				case 4:
					searchId = "5";
					break;
				default:
					break;
				}
				
				searchType.setText(text);
				popWindow.dismiss();
			}
		});
		
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override 
			public void onDismiss() { 
				// The button stays disabled for 200 ms after the popup closes, then gets back the
				// closed-state background that the click handler swapped for spinner_up_bg.
				searchType.setEnabled(false);
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						searchType.setEnabled(true);
						searchType.setBackgroundResource(R.drawable.spinner_bg);
						// Padding is set again after the background change because a new
						// background drawable can replace the view's padding: 10 dp left and 5 dp
						// top and bottom, converted to pixels.
						searchType.setPadding(DeviceParameter.dip2px(App.getInstance(), 10), DeviceParameter.dip2px(App.getInstance(), 5), 
								0, DeviceParameter.dip2px(App.getInstance(), 5));
					}
				}, 200);
			} 
		}); 
	}
	
	/**
	 * Labels the button for ids "1" to "5"; any other id, including null from a missing extra,
	 * leaves the layout's own text.
	 */
	public void initSearchButton() {
		if ("1".equals(searchId)) {
			searchType.setText("工作日志");
		} else if ("2".equals(searchId)) {
			searchType.setText("任务清单");
		} else if ("3".equals(searchId)) {
			searchType.setText("扶贫对象");
		} else if ("4".equals(searchId)) {
			searchType.setText("全部通知");
		} else if ("5".equals(searchId)) {
			searchType.setText("资讯新闻");
		}
	}
}
