/*
 * Lists records in pages of 15, in one of two modes: browsing everything (type 0) or a text search
 * (type 1). Pulling down reloads page 1 of the current mode and replaces the rows. Pulling up asks
 * for the next page and appends it. Each mode keeps its own page counter: it is raised before a
 * load-more request and lowered again when that request brings back nothing, so it ends up
 * pointing at the last page that gave rows. searchContent keeps the query of the last search, so
 * paging continues that query even after the input box is edited. Only the search button sets
 * type, and it sets it to 1.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.FupinListAdapter;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.FupinListEntry;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.FupinManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class FupinListActivity extends WorkBaseActivity {

	private FupinListAdapter listAdapter;
	private PullToRefreshListView resultListView;
	private Button searchBtn;
	private EditText searchInput;

	/**
	 * Example: listPage is 3 and the user pulls up, so page 4 is requested; if that page is empty
	 * or fails, the counter returns to 3 and the next pull-up asks for page 4 again.
	 */
	private int searchPage = 1;
	private int listPage = 1;

	/**
	 * 0 means browse and 1 means search; the refresh listener uses it to choose which request to
	 * send.
	 */
	private int type = 0;

	/**
	 * The query of the search that the rows on screen belong to, used when paging further.
	 */
	private String searchContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// initViews has to come first, because the callbacks of the initial load write to
		// resultListView and listAdapter.
		initData();
		getDataByFile();
		// The screen opens in browse mode with page 1.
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
				R.layout.fupin_search_layout, null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	public void initViews() {
		resultListView = (PullToRefreshListView) findViewById(R.id.work_searchlist);
		searchBtn = (Button) findViewById(R.id.work_searchbtn);
		searchInput = (EditText) findViewById(R.id.work_search_input);
		// BOTH turns on pull-down and pull-up; the listener below tells them apart by whether the
		// header or the footer is shown.
		resultListView.setMode(PullToRefreshBase.Mode.BOTH);
		listAdapter = new FupinListAdapter(this);
		resultListView.setAdapter(listAdapter);
		setListener();
	}

	public void setListener() {
		resultListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 刷新
						if (resultListView.isHeaderShown()) {
							// 搜索条件是全部
							if (type == 0) {
								getDataByWeb();
								// 搜索条件是其他
							} else if (type == 1) {

								// A pull-down in search mode reads the input box again, so edited
								// text starts a new search from page 1, while a pull-up keeps
								// paging searchContent.
								String content = searchInput.getText()
										.toString().trim();
								doSearch(content);
							}

							// 加载
						} else if (resultListView.isFooterShown()) {
							// 搜索条件是全部
							if (type == 0) {
								getMoreDataByWeb();
								// 搜索条件是其他
							} else if (type == 1) {

								String content = searchContent;
								doMoreSearch(content);
							}
						}
					}
				});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is set before the request so that later pulls keep using search mode,
				// whatever this request returns.
				type = 1;
				String content = searchInput.getText().toString().trim();
				doSearch(content);
			}
		});
	}

	public void initData() {

	}

	public void doSearch(String content) {
		// The page is reset and the query recorded before sending, so a following pull-up asks for
		// page 2 of this same query.
		searchPage = 1;
		searchContent = content;
		FupinManager.getInstance().searchFupinObj(content,
				String.valueOf(searchPage), "15", new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						// Every branch of every callback here calls onRefreshComplete, so the pull
						// gesture's refresh state ends whatever the outcome.
						resultListView.onRefreshComplete();
						List<FupinListEntry> searchList = (List<FupinListEntry>) object;
						// A first page replaces the adapter's rows entirely, and it does not add
						// to them.
						listAdapter.setList(searchList);
						resultListView.setAdapter(listAdapter);
					}

					@Override
					public void onFailure(int tag, Throwable t, Result r) {
						resultListView.onRefreshComplete();
						// A failed first page empties the list, whereas an unavailable network
						// leaves the old rows in place.
						listAdapter.clearList();
						IntentUtils.displayMsg(R.string.no_data_notify_text,
								App.getInstance());
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						resultListView.onRefreshComplete();
						IntentUtils.displayMsg(R.string.no_net_tip,
								App.getInstance());
					}
				});
	}

	public void doMoreSearch(String content) {
		// The counter is raised before the request, and every branch that appends nothing lowers
		// it again.
		searchPage++;
		FupinManager.getInstance().searchFupinObj(content,
				String.valueOf(searchPage), "15", new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						resultListView.onRefreshComplete();
						List<FupinListEntry> resultList = (List<FupinListEntry>) object;
						// An empty page adds nothing and moves the counter back.
						if (CheckUtils.isNoEmptyList(resultList)) {
							// When the adapter already has a list, the new rows are added to that
							// same list object; only when it has none is a new list built from the
							// page.
							List<FupinListEntry> tempList = listAdapter
									.getList();
							if (tempList != null) {
								tempList.addAll(resultList);
							} else {
								tempList = new ArrayList<FupinListEntry>(resultList);
							}
							listAdapter.setList(tempList);
							listAdapter.notifyDataSetChanged();
						} else {
							searchPage = searchPage - 1;
						}
					}

					@Override
					public void onFailure(int tag, Throwable t, Result r) {
						IntentUtils.displayMsg(R.string.no_data_notify_text,
								App.getInstance());
						resultListView.onRefreshComplete();
						// A failed extra page keeps the rows already shown and only restores the
						// counter.
						searchPage = searchPage - 1;
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						resultListView.onRefreshComplete();
						IntentUtils.displayMsg(R.string.no_net_tip,
								App.getInstance());
						searchPage = searchPage - 1;
					}
				});
	}

	public void getDataByFile() {

	}

	public void getDataByWeb() {
		// Browse mode mirrors doSearch, but without a query and with its own counter.
		listPage = 1;
		FupinManager.getInstance().getFupinListByWeb(String.valueOf(listPage),
				"15", new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						resultListView.onRefreshComplete();
						List<FupinListEntry> fupinList = (List<FupinListEntry>) object;
						listAdapter.setList(fupinList);
						resultListView.setAdapter(listAdapter);
					}

					@Override
					public void onFailure(int tag, Throwable t, Result r) {
						resultListView.onRefreshComplete();
						listAdapter.clearList();
						IntentUtils.displayMsg(R.string.no_data_notify_text,
								App.getInstance());
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						resultListView.onRefreshComplete();
						IntentUtils.displayMsg(R.string.no_net_tip,
								App.getInstance());
					}
				});
	}

	public void getMoreDataByWeb() {
		// Mirrors doMoreSearch, using listPage.
		listPage++;
		FupinManager.getInstance().getFupinListByWeb(String.valueOf(listPage),
				"15", new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						resultListView.onRefreshComplete();
						List<FupinListEntry> resultList = (List<FupinListEntry>) object;
						if (CheckUtils.isNoEmptyList(resultList)) {
							List<FupinListEntry> tempList = listAdapter
									.getList();
							if (tempList != null) {
								tempList.addAll(resultList);
							} else {
								tempList = new ArrayList<FupinListEntry>(resultList);
							}
							listAdapter.setList(tempList);
							listAdapter.notifyDataSetChanged();
						} else {
							listPage = listPage - 1;
						}
					}

					@Override
					public void onFailure(int tag, Throwable t, Result r) {
						resultListView.onRefreshComplete();
						IntentUtils.displayMsg(R.string.no_data_notify_text,
								App.getInstance());
						listPage = listPage - 1;
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						resultListView.onRefreshComplete();
						IntentUtils.displayMsg(R.string.no_net_tip,
								App.getInstance());
						listPage = listPage - 1;
					}
				});
	}

	@Override
	public void initTopTitle() {
		hideTitleView();
		showTopLayout();
		top_title.setText("扶贫对象");
		// "增加" opens FupinAddActivity with no extras. The list is not reloaded on return, because
		// it is fetched only in onCreate and on a pull.
		top_right.setText("增加");
		top_right.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FupinListActivity.this,
						FupinAddActivity.class);
				startActivity(intent);
			}
		});
	}
}
