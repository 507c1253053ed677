/*
 * Loads the next page of the question list for the WoDe screen. It first reads that page from a
 * file store and, when the file yields no questions, asks the web for it and saves the reply to
 * file. The page number is the act's current page plus one, with a floor of 2, and it is written
 * back to the act only after a web load returns questions. All state is set in getData, so getData
 * must run before any listener callback. Each outcome completes the pull-to-refresh.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.GetWoDeListByFile;
import com.zennefen.daily.action.file.SaveWoDeByFile;
import com.zennefen.daily.action.web.GetWoDeListByWeb;
import com.zennefen.daily.activity.act.WoDeAct;
import com.zennefen.daily.activity.adapter.WoDeAdapter;
import com.zennefen.daily.activity.ui.WoDeActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Question;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制问答页面加载更多时从文件获取数据，并判断是否从服务器获取或更新文件存储
 * 
 */
public class WoDeMoreController {
	private int pageNum;
	private String pDir;
	private String type;
	private PullToRefreshListView pullToRefreshListView;
	private ArrayList<Question> questionList;
	private WoDeAdapter adapter;
	private WoDeAct act;
	private Map<String, Object> params;
	private WoDeActivity context;

	public void getData(WoDeAct action) {
		act = action;
		pullToRefreshListView = act.getmListView();
		adapter = act.getAdapter();
		context = act.getContext();
		ArrayList<Question> list = adapter.getData();
		// With nothing shown there is no page to follow, so the method only ends the refresh, 100
		// ms later on the current thread's Handler.
		if (CheckUtils.isEmptyList(list)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
		} else {
			// Example: act page 0, left by a fresh load, gives 1, which is raised to 2; act page 2
			// gives 3.
			pageNum = act.getPageNum() + 1;
			if (pageNum < 2) {
				pageNum = 2;
			}
			pDir = "wode_test";
			type = context.getClass().getName();
			params = new HashMap<String, Object>();
			// key, page_num and path_dir identify the stored page. The same map is reused for the
			// web fallback with type added.
			params.put("key", type);
			params.put("page_num", pageNum);
			params.put("path_dir", pDir);

			NewsListResultListener resultListener = new NewsListResultListener();
			ActionController.postFile(context, GetWoDeListByFile.class, params,
					resultListener);
		}
	}

	private void showView() {
		adapter.updateMoreData(questionList);
	}

	class NewsListResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(final Map<String, Object> result) {
			// The result map is read inside the delayed runnable, which is why the parameter is
			// final.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshListView.onRefreshComplete();
					questionList = (ArrayList<Question>) result
							.get("news_wode_by_file");
					if (CheckUtils.isEmptyList(questionList)) {
						// An empty or missing file page falls back to the web; onFail ignores the
						// status value passed here.
						onFail(3000);
					} else {
						showView();
					}
				}
			}, 100);
		}

		@Override
		public void onFail(int statusCode) {
			// Reuses the file request map, so the web call also carries key and path_dir alongside
			// type and page_num.
			params.put("type", type);
			GetNewsWebResultListener resultListener = new GetNewsWebResultListener();
			ActionController.postWeb(context, GetWoDeListByWeb.class, params,
					resultListener);
		}

	}

	class GetNewsWebResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			pullToRefreshListView.onRefreshComplete();
			questionList = (ArrayList<Question>) result
					.get("wode_list_by_web");
			if (!CheckUtils.isEmptyList(questionList)) {
				// The web reply map itself is saved, tagged with the same page, key and directory
				// as the file lookup, so a later file read of this page can find it. No listener
				// is passed.
				result.put("page_num", pageNum);
				result.put("key", type);
				result.put("path_dir", pDir);
				ActionController.postFile(context, SaveWoDeByFile.class, result,
						null);
				// The act's page advances only here; a page served from file does not move it.
				act.setPageNum(pageNum);
				showView();
			} else {
				Toast.makeText(context, R.string.error_data_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFail(int statusCode) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.error_data_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
