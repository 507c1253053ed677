/*
 * Loads a previously saved list of AskGovernment entries from local storage and shows it in an
 * alphabet-indexed list. getData sends the key and directory from ForumCityAct to the file action.
 * The NewsListResultListener callback stores the returned list in newsList and, when it is
 * non-empty, calls showView. showView sorts the list, builds the letter-to-position index for the
 * AlphabetListView and hands the list to the adapter. The adapter, activity and list view are
 * taken from the act once, in the constructor.
 */
package com.zennefen.daily.activity.controller;

import com.zennefen.daily.action.file.GetPaperHistoryByFile;
import com.zennefen.daily.activity.act.ForumCityAct;
import com.zennefen.daily.activity.adapter.CityAdapter;
import com.zennefen.daily.activity.ui.SelectForumCityActivity;
import com.zennefen.daily.activity.widget.AlphabetListView;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 我的城市
 *
 */
public class ForumCityFileController {
	private CityAdapter adapter;
	private ArrayList<AskGovernment> newsList;
	private SelectForumCityActivity context;
	
	private ForumCityAct act;
	private AlphabetListView listView;
	
	
	/**
	 * 构造函数
	 * @param act
	 */
	public ForumCityFileController(ForumCityAct act) {
		this.adapter = act.getAdapter();
		this.context = act.getContext();
		this.listView = act.getListView();
		this.act = act;
	}
	
	public void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The key and path_dir pair selects which saved file is read; ForumCityWebController saves
		// its results under the same two values taken from ForumCityAct.
		params.put("key", act.getKey());
		params.put("path_dir", act.getpDir());
		
		NewsListResultListener resultListener = new NewsListResultListener();
		ActionController.postFile(context, GetPaperHistoryByFile.class, params, resultListener);
	}
	
	private void showView() {
		if (!CheckUtils.isEmptyList(newsList)) {
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
			// Sorting first puts entries with the same first letter next to each other, so the
			// loop only records where each letter's run begins; e.g. first chars an, Bei, bo, ch
			// give A→0, B→1, C→3.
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
				// The first entry is compared with an empty string, so position 0 is always
				// indexed; getFirstChar must be non-empty for substring(0, 1) to succeed.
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
	class NewsListResultListener implements IResultListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFinish(Map<String, Object> result) {
			// The view is updated only for a non-empty list, and onFail does nothing, so in both
			// other cases the adapter keeps what it already held.
			newsList = (ArrayList<AskGovernment>) result.get("news_list_by_file");
			if (!CheckUtils.isEmptyList(newsList)) {
				showView();
			}
		}
		
		@Override
		public void onFail(int statusCode) {
			
		}
		
	}
}
