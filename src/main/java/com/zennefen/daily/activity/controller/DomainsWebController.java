/*
 * Downloads the category list for the activity's type, caches it and shows it. getData posts the
 * request, and ConnectListResultListener takes the "news_list_by_web" list. It calls saveData,
 * which writes the response to a file under the activity's key and directory and stores the
 * current time under that key, and then calls showView. Failures are reported with a toast.
 */
package com.zennefen.daily.activity.controller;

import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SaveDomainsByFile;
import com.zennefen.daily.action.web.GetDomainsByWeb;
import com.zennefen.daily.activity.adapter.SortListAdapter;
import com.zennefen.daily.activity.ui.SortActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskDomains;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe:分类列表
 */
public class DomainsWebController {

	private SortActivity context;
	private SortListAdapter adapter;
	private ArrayList<AskDomains> domains;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Activity
	 */
	public DomainsWebController(SortActivity context) {
		this.context = context;
		this.adapter = context.getAdapter();
	}

	/**
	 * 获取列表数据
	 */
	public void getData() {
		String type = this.context.getType();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		ConnectListResultListener resultListener = new ConnectListResultListener();
		ActionController.postWeb(this.context, GetDomainsByWeb.class,
				params, resultListener);
	}

	/**
	 * 保存数据
	 * 
	 * @param result
	 */
	private void saveData(Map<String, Object> result) {
		// Uses the same getKey and getpDir that DomainsFileController reads with; the entries are
		// added to the response map itself.
		result.put("key", this.context.getKey());
		result.put("path_dir", this.context.getpDir());
		ActionController.postFile(this.context, SaveDomainsByFile.class,
				result, null);
		PreferenceUtils.saveLongPreference(this.context.getKey(),
				System.currentTimeMillis(), this.context);
	}

	/**
	 * web下载数据监听类
	 */
	class ConnectListResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			domains = (ArrayList<AskDomains>) result.get("news_list_by_web");
			// The response is saved before it is shown, even when its list is empty.
			saveData(result);
			showView();
		}

		@Override
		public void onFail(int statusCode) {
			// Status 2000 gives the network-error message; any other status is shown as no data.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(context, R.string.no_data_notify_text,
						Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 显示列表
	 */
	private void showView() {
		// An empty or missing list leaves the adapter unchanged.
		if(!CheckUtils.isEmptyList(domains)){
			this.adapter.setData(domains);
			this.adapter.notifyDataSetChanged();
		}
	}
}
