/*
 * Loads the cached question list for a WoDe screen from file storage and pushes it into that
 * screen's adapter. getData takes the adapter, activity and page number from the WoDeAct, builds a
 * params map, and posts GetWoDeListByFile through ActionController. The inner listener then reads
 * the result and calls showView.
 */
package com.zennefen.daily.action.file;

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

public class WoDeFileController {

	private WoDeAct newsAct;
	private WoDeAdapter adapter;
	private WoDeActivity context;

	private ArrayList<Question> questionList;

	public void getData(WoDeAct act) {
		newsAct = act;
		adapter = newsAct.getAdapter();
		context = newsAct.getContext();

		String pDir = "wode_test";
		int pageNum = newsAct.getPageNum();
		// The activity's fully qualified class name is the cache key, so each activity class reads
		// its own set of files.
		String type = context.getClass().getName();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", type);
		params.put("path_dir", pDir);
		params.put("page_num", pageNum);

		NewsListResultListener resultListener = new NewsListResultListener();
		ActionController.postFile(context, GetWoDeListByFile.class, params,
				resultListener);
	}

	private void showView() {
		adapter.setData(questionList);
	}

	class NewsListResultListener implements IResultListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			// A null or empty list skips showView, so the adapter keeps its current data.
			questionList = (ArrayList<Question>) result.get("news_wode_by_file");
			if (!CheckUtils.isEmptyList(questionList)) {
				showView();
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFail(int statusCode) {
		}
	}
}
