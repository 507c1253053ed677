/*
 * Loads the first page of the WoDe question list from the web and replaces the adapter's data with
 * it. It saves the reply map to the same file store the load-more controller reads. It also
 * records the current time for this screen in App. The list shows its refreshing state while the
 * request runs and completes it on success or failure.
 */
package com.zennefen.daily.activity.controller;

import android.os.Handler;
import android.widget.Toast;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveWoDeByFile;
import com.zennefen.daily.action.web.GetWoDeListByWeb;
import com.zennefen.daily.activity.act.WoDeAct;
import com.zennefen.daily.activity.adapter.WoDeAdapter;
import com.zennefen.daily.activity.ui.WoDeActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制问答页面初次从服务器获取数据，并存储到文件
 * 
 */
public class WoDeWebController {
	private int pageNum;
	private String type;
	private PullToRefreshListView pullToRefreshListView;
	private App app;
	private ArrayList<Question> questionList;
	private WoDeAdapter adapter;
	private WoDeAct act;
	private WoDeActivity context;

	public void getData(WoDeAct action) {
		act = action;
		pullToRefreshListView = act.getmListView();
		adapter = act.getAdapter();
		context = act.getContext();
		app = App.getInstance();
		// A refresh loads the first page again, saved as page 0.
		pageNum = 0;
		// The activity's class name keys both the web request and the stored file, matching the
		// key WoDeMoreController builds the same way.
		type = context.getClass().getName();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("page_num", 1);
		ConnectNewsListResultListener resultListener = new ConnectNewsListResultListener();
		ActionController.postWeb(context, GetWoDeListByWeb.class, params,
				resultListener);

	}

	private void saveData(Map<String, Object> result) {
		result.put("page_num", pageNum);
		result.put("key", type);
		// Same directory name as WoDeMoreController's pDir, so both controllers read and write one
		// store.
		result.put("path_dir", "wode_test");
		ActionController.postFile(context, SaveWoDeByFile.class, result, null);
		// The time is recorded on every finished load, whatever list the reply held.
		app.setItemNewsInterval(type, System.currentTimeMillis());
	}

	private void showView() {
		// setData replaces the shown list, unlike updateMoreData, which the load-more path uses.
		adapter.setData(questionList);
	}

	class ConnectNewsListResultListener implements IResultListener {

		@Override
		public void onStart() {
			pullToRefreshListView.setRefreshing();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			pullToRefreshListView.onRefreshComplete();
			questionList = (ArrayList<Question>) result
					.get("wode_list_by_web");
			saveData(result);
			// The next load-more asks for page 2 again.
			act.setPageNum(pageNum);
			showView();
		}

		@Override
		public void onFail(int statusCode) {
			// Refresh completion is posted 100 ms later, while the toast below shows at once.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 100);
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
