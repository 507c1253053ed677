/*
 * Searches news by keyword and shows the results in a list whose footer loads the next page. A
 * search starts from the button, the keyboard's search action, a tapped hot keyword, or a
 * "keyword" extra at launch. Each of these runs doSearch, which stores the keyword and asks
 * SearchWebController for the first page. loadMore reuses the stored keyword and passes the last
 * shown entry's id as the starting point. The adapter's append flag is set just before each
 * request and tells setNewsList whether the page replaces the list or extends it.
 */
package com.zennefen.daily.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.GetKeywordByWeb;
import com.zennefen.daily.activity.controller.SearchWebController;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.SearchListEntry;
import com.zennefen.daily.manager.DetailsDispatcher;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新闻搜索
 * extras: system（从菜单进入）或 keyword（从详情页带入关键词，直接搜索）
 */
public class SearchActivity extends MActivity {
	private EditText searchEt;
	private Button searchBtn;
	private ListView listView;
	private SearchNewsAdapter newsAdapter;
	private SearchWebController controller;
	private GridView hotKeyView;
	/** 当前搜索的关键词，加载更多时沿用 */
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.search_text);
		hideNextBtn();
		initViews();
		// The controller must exist before doSearch below, which the keyword extra may trigger at
		// once.
		controller = new SearchWebController(this);
		getHotKeys();

		// This local shadows the field. doSearch reads the text box, so the text is set first and
		// the field is assigned inside doSearch.
		String keyword = getIntent().getStringExtra("keyword");
		if (CheckUtils.isNoEmptyStr(keyword)) {
			searchEt.setText(keyword);
			doSearch();
		}
	}

	private void initViews() {
		searchEt = (EditText) findViewById(R.id.searchEt);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		listView = (ListView) findViewById(R.id.list_view);
		hotKeyView = (GridView) findViewById(R.id.hot_key);
		newsAdapter = new SearchNewsAdapter(this);
		// 列表底部：加载更多
		View loadMore = inflater.inflate(R.layout.load_more, null);
		loadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer is added before setAdapter, as older ListView versions require. It then sits
		// at position getCount().
		listView.addFooterView(loadMore);
		listView.setAdapter(newsAdapter);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the footer arrive with position equal to getCount() and are ignored.
				// With 20 results the footer is position 20, one past the last index 19, where
				// getItem would throw.
				if (position >= newsAdapter.getCount()) {
					return;
				}
				SearchListEntry entry = (SearchListEntry) newsAdapter.getItem(position);
				// Hands the tapped entry's id, type, tag id, an empty string and its title to
				// DetailsDispatcher.excute.
				DetailsDispatcher.excute(SearchActivity.this, entry.getId(), entry.getType(),
						entry.getTagid(), "", entry.getTitle());
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed. Returning false for other actions
				// leaves their default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 按输入的关键词搜索
	 */
	private void doSearch() {
		// Input is trimmed, so text made only of spaces counts as empty and sends no request.
		String keyword = searchEt.getText().toString().trim();
		if (CheckUtils.isEmptyStr(keyword)) {
			IntentUtils.displayMsg("输入内容不能为空", this);
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Closes the soft keyboard before the request is made.
			imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
		}
		// Stored for loadMore, which keeps paging with this keyword even if the box is edited
		// afterwards.
		this.keyword = keyword;
		// Cleared before the request so the incoming page replaces the old results instead of
		// being appended.
		newsAdapter.append = false;
		showProgress();
		controller.search(keyword, null);
	}

	/**
	 * 同一关键词的下一页，从最后一条之后取，接在列表后面
	 */
	private void loadMore() {
		// There is nothing to page from without a prior search or with an empty list.
		if (CheckUtils.isEmptyStr(keyword) || newsAdapter.getCount() == 0) {
			return;
		}
		// The last entry's id is the cursor. With 20 entries, the entry at index 19 is read, its
		// id goes to controller.search, and the page after it is appended.
		SearchListEntry last = (SearchListEntry) newsAdapter.getItem(newsAdapter.getCount() - 1);
		newsAdapter.append = true;
		showProgress();
		controller.search(keyword, last.getId());
	}

	/**
	 * 热门关键词，点击即搜索
	 */
	private void getHotKeys() {
		// Hot keywords are fetched once at startup. onStart and onFail do nothing, so on failure
		// the grid keeps no adapter.
		ActionController.postWeb(this, GetKeywordByWeb.class, null, new IResultListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish(Map<String, Object> result) {
				// The array is read from the result map under "news_list_by_web". The click
				// listener captures it too, so a tapped position indexes the same array that
				// filled the grid.
				final String[] keys = (String[]) result.get("news_list_by_web");
				hotKeyView.setAdapter(new ArrayAdapter<String>(SearchActivity.this, R.layout.search_key_item, keys));
				hotKeyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Filling the box first lets doSearch read and validate the keyword the
						// same way as typed input.
						searchEt.setText(keys[position]);
						doSearch();
					}
				});
			}

			@Override
			public void onFail(int statusCode) {
			}
		});
	}

	/**
	 * Exposes the result list and its adapter outside this class.
	 */
	public View getLsitView() {
		return listView;
	}

	public SearchNewsAdapter getNewsAdapter() {
		return newsAdapter;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.search_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}

	/**
	 * 搜索结果列表
	 */
	public static class SearchNewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<SearchListEntry> newsList = new ArrayList<SearchListEntry>();
		/** 加载更多时新的一页接在后面，否则替换 */
		private boolean append;

		public SearchNewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * In replace mode the incoming list is copied into a new ArrayList, so later changes to
		 * the caller's list do not reach the adapter. In append mode it goes after the current
		 * entries. Only the data changes here; redrawing is up to the caller.
		 */
		public void setNewsList(ArrayList<SearchListEntry> newsList) {
			if (append) {
				this.newsList.addAll(newsList);
			} else {
				this.newsList = new ArrayList<SearchListEntry>(newsList);
			}
		}

		@Override
		public int getCount() {
			return newsList == null ? 0 : newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not entry ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is supplied. Each row shows only the
			// entry's title.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_list_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			title.setText(newsList.get(position).getTitle());
			return convertView;
		}
	}
}
