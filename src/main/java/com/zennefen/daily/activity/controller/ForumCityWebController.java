/*
 * Fetches the root list of AskGovernment entries from the web, caches the response to a file with
 * a timestamp, and shows the list with an alphabet index. getData posts type "true" and tagId "0".
 * ConnectListResultListener.onFinish pulls the list out, then calls saveData and showView in that
 * order; onFail shows a toast. saveData writes under the key and path_dir that
 * ForumCityFileController reads, and records the save time in preferences under that key.
 */
package com.zennefen.daily.activity.controller;

import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.file.SavePaperHistoryByFile;
import com.zennefen.daily.action.web.GetForumByWeb;
import com.zennefen.daily.activity.act.ForumCityAct;
import com.zennefen.daily.activity.adapter.CityAdapter;
import com.zennefen.daily.activity.ui.SelectForumCityActivity;
import com.zennefen.daily.activity.widget.AlphabetListView;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 我的城市（省<-->市）
 *
 */
public class ForumCityWebController {
	private CityAdapter adapter;
	private ArrayList<AskGovernment> newsList;
	private SelectForumCityActivity context;
	
	private ForumCityAct act;
	
	private AlphabetListView listView;
	
	
	/**
	 * 构造函数
	 * @param act
	 */
	public ForumCityWebController(ForumCityAct act) {
		this.act = act;
		this.adapter = act.getAdapter();
		this.context = act.getContext();
		this.listView = act.getListView();
	}
	
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "true");
		params.put("tagId", "0");//根类ID为0
		
		ConnectListResultListener resultListener = new ConnectListResultListener();
		ActionController.postWeb(context, GetForumByWeb.class, params, resultListener);
	}
	
	/**
	 * Adds key and path_dir to the response map itself and passes the whole map to the file action
	 * with no listener, so the result of the save is not observed. The current epoch milliseconds
	 * are then stored under the cache key. Both steps run even when the list is empty or missing.
	 */
	private void saveData(Map<String, Object> result) {
		result.put("key", act.getKey());
		result.put("path_dir", act.getpDir());
		ActionController.postFile(context, SavePaperHistoryByFile.class, result, null);
		//保存时间
		PreferenceUtils.saveLongPreference(act.getKey(), System.currentTimeMillis(), context);
	}
	
	private void showView() {
		if (!CheckUtils.isEmptyList(newsList)) {
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
			// The activity's shared comparator keeps equal first letters together, and the index
			// maps each uppercase first letter to its first row; e.g. Shang, shen, Tian give S→0,
			// T→2.
			Collections.sort(newsList, SelectForumCityActivity.comparator);
			int size = newsList.size();
			for (int i = 0; i < size; i++) {
				AskGovernment info = newsList.get(i);
				String currentAlpha = null, previewAlpha = null;
				currentAlpha = info.getFirstChar().substring(0, 1).toUpperCase();
				AskGovernment previewInfo = null;
				if (i-1 >= 0) {
					previewInfo = newsList.get(i-1);
				}
				// Position 0 is compared with "" and is always indexed; if a letter's run
				// reappears after another letter, put overwrites the earlier position with the
				// later one.
				previewAlpha = (previewInfo!=null) ? previewInfo.getFirstChar().substring(0, 1).toUpperCase() : "";
				if (!previewAlpha.equals(currentAlpha)) {
					alphaIndexer.put(currentAlpha, i);
				}
			}
			listView.setAlphabetIndex(alphaIndexer);
			
			adapter.setData(newsList);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Callback
	 */
	class ConnectListResultListener implements IResultListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFinish(Map<String, Object> result) {
			// The list is read out before saveData adds its own keys to this same map.
			newsList = (ArrayList<AskGovernment>) result.get("news_list_by_web");
			saveData(result);
			showView();
		}
		
		@Override
		public void onFail(int statusCode) {
			// Status 2000 shows the web-error message; any other status shows the no-data message.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
