/*
 * Loads the next page for a pull-to-refresh news list. When the fragment has a directory it tries
 * the local file first, and an empty or failed file read falls through to the web request. Either
 * way the page is added to the end through adapter.updateMoreData. The fragment's page number is
 * set only when a page arrives. Non-empty web pages are also saved to the file when a directory is
 * set. Each path except an empty web result ends the pull-to-refresh indicator.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.GetNewsListByFile;
import com.zennefen.daily.action.file.SaveNewsListByFile;
import com.zennefen.daily.action.web.GetNewsListByWeb;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.CommonUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻控制器_加载更多
 * 
 */
public class NewsListMoreController extends BaseListController {
	private ArrayList<NewsGroup> newsList; // 新闻组集合
	private MergeAdapter adapter;
	private FragmentActivity context; // 上下文
	/**
	 * Each getData call refreshes this from the fragment before any listener uses it.
	 */
	private PullToRefreshListView pullToRefreshListView; // 下拉刷新的ListView
	/**
	 * Built in getData and then added to by refresh, so refresh must not run before getData has
	 * filled it.
	 */
	private Map<String, Object> params;

	public NewsListMoreController(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 获取数据初始化列表数据
	 */
	public void getData() {
		pullToRefreshListView = fragment.getListView();
		adapter = fragment.getAdapter();
		context = fragment.getActivity();
		ArrayList<NewsGroup> list = adapter.getData();
		// With nothing shown there is no next page. The refresh indicator is just ended 100 ms
		// later through a Handler.
		if (CheckUtils.isEmptyList(list)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
		} else {
			// For example, page 2 in the fragment becomes a request for page 3.
			pageNo = fragment.getPageNo();
			// Asks for the next page. The fragment's page number is only advanced once that page's
			// data arrives, from the file or the web.
			pageNo = pageNo + 1;
			pDir = fragment.getpDir();
			key = fragment.getKey();
			params = new HashMap<String, Object>();
			params.put("key", key);
			params.put("page_num", pageNo);
			params.put("path_dir", pDir);
			// A non-empty directory means the page may be on disk, so the file is read first.
			if (CheckUtils.isNoEmptyStr(pDir)) {
				// 如果有对应的文件从文件读取数据
				NewsListResultListener newsListResultListener = new NewsListResultListener();
				ActionController.postFile(context, GetNewsListByFile.class,
						params, newsListResultListener);
			} else {
				refresh();
			}
		}
	}

	/**
	 * 向服务器获取数据
	 */
	private void refresh() {
		// 设置分类查询条件
		String tagId = fragment.getTagId();
		// Adds the adapter's max id as "last_index", plus the fragment's tag, item id, type and
		// menu type. The key, page and directory set in getData are kept.
		params.put("last_index", adapter.getMaxId());
		params.put("tagId", tagId);
		params.put("news_id", fragment.getItemId());
		params.put("type", fragment.getType());
		params.put("menu_type", fragment.getMenuType());
		GetNewsWebResultListener newsWebResultListener = new GetNewsWebResultListener();
		ActionController.postWeb(context, GetNewsListByWeb.class, params,
				newsWebResultListener);
	}

	/**
	 * 显示新闻列表
	 */
	private void showView() {
		// Adds to the end of the current items instead of replacing them.
		adapter.updateMoreData(newsList);
	}

	/**
	 * 从对应文件读取新闻列表
	 * 
	 */
	class NewsListResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(final Map<String, Object> result) {
			// Runs the result handling 100 ms later on a Handler.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 关闭下拉刷新显示
					pullToRefreshListView.onRefreshComplete();
					// 获取数据
					newsList = (ArrayList<NewsGroup>) result
							.get("news_list_by_file");
					if (CheckUtils.isEmptyList(newsList)) {
						// An empty file page goes through onFail, which asks the web for the same
						// page.
						onFail(3000);
					} else {
						// The page number is set only now, so a failed load leaves it unchanged.
						fragment.setPageNo(pageNo);
						showView();
					}
				}
			}, 100);
		}

		@Override
		public void onFail(int statusCode) {
			// Any file failure falls back to the web.
			refresh();
		}
	}

	/**
	 * 从后台获取新闻列表
	 * 
	 */
	class GetNewsWebResultListener implements IResultListener {

		@Override
		public void onStart() {
			// 如果没有网络提示
			if (!CommonUtils.isNetworkConnected()) {// ->没有网络
				IntentUtils.displayMsg(R.string.no_net_tip, context);
			}
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// 关闭下拉刷新显示
			pullToRefreshListView.onRefreshComplete();
			// 更新数据
			newsList = (ArrayList<NewsGroup>) result.get("news_list_by_web");
			if (CheckUtils.isEmptyList(newsList)) {// ->集合为空
				// An empty web page returns without setting the page number, so the next pull asks
				// for the same page again.
				return;
			}
			// 写入本地
			if (CheckUtils.isNoEmptyStr(pDir)) {// 目录不为空
				// Adds the page, key and directory to the result map so the file save gets them
				// with the list.
				result.put("page_num", pageNo);
				result.put("key", key);
				result.put("path_dir", pDir);
				ActionController.postFile(context, SaveNewsListByFile.class,
						result, null);
			}

			fragment.setPageNo(pageNo);
			// 显示
			showView();
		}

		@Override
		public void onFail(final int statusCode) {
			// The indicator is ended 100 ms later, while the toast below shows at once.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
			// Status 2000 shows the web notice, and any other code shows the data notice.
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
