/*
 * Shows one paper edition from files saved earlier, either as a news list or as swipeable page
 * images. getData picks the mode flag, history list and date for the fragment's key from App, then
 * posts a file read action with a listener. On success the listener fills the list adapter in list
 * mode. In image mode it stores the images in App and sets up the ViewPager at the remembered
 * page.
 */
package com.zennefen.daily.activity.controller;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zennefen.daily.action.file.GetNewsListByFile;
import com.zennefen.daily.action.file.GetPaperImgByFile;
import com.zennefen.daily.activity.act.PaperFragmentAct;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.adapter.VerticalAdapter;
import com.zennefen.daily.activity.fragment.PaperFragment;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.entry.PaperHistory;
import com.zennefen.daily.entry.PaperImage;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaperFileController {
	private String date;
	private PaperFragmentAct act;
	private PaperFragment fragment;
	private TextView selectNum;
	private ViewPager viewPager;
	private String key;
	private int flag;
	private MergeAdapter adapter;
	private ArrayList<NewsGroup> newsList;
	private ArrayList<PaperImage> imageList;
	private ArrayList<PaperHistory> historyList;
	private FragmentActivity context;

	public void getData(PaperFragmentAct act) {
		this.act = act;
		this.adapter = act.getAdapter();
		this.context = act.getContext();
		this.fragment = act.getFragment();
		key = fragment.getKey();
		// Only an exact, case-sensitive "rmrb" key selects the first set of App values; any other
		// key uses the second set.
		if ("rmrb".equals(key)) {
			flag = App.getInstance().getPaperRmFlag();
			historyList = App.getInstance().getRmHistoryList();
		} else {
			flag = App.getInstance().getPaperSxFlag();
			historyList = App.getInstance().getSxHistoryList();
		}

		// Without history the date comes straight from App. With history it comes from the entry
		// at the saved page index and is reformatted from yyyyMMdd to yyyy-MM-dd, so the path
		// suffix below uses the dashed form.
		if (CheckUtils.isEmptyList(historyList)) {
			if ("rmrb".equals(key)) {
				date = App.getInstance().getRmDate();
			} else {
				date = App.getInstance().getSxDate();
			}
		} else {
			int pos = 0;
			if ("rmrb".equals(key)) {
				pos = App.getInstance().getDateRmPage();
			} else {
				pos = App.getInstance().getDateSxPage();
			}
			date = historyList.get(pos).getDate();
			date = TimeUtils.getFormatDate(date, "yyyyMMdd", "yyyy-MM-dd");
		}

		viewPager = act.getViewPager();
		selectNum = act.getSelectNum();

		// This local key shadows the field but holds the same fragment key.
		String key = fragment.getKey();
		int pageNum = act.getPageNum();

		ShowNewsResultListener resultListener = new ShowNewsResultListener();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", key);
		// Flag 0 reads list page pageNum from pDir + date; any other flag reads the page images
		// from pDir + "_img" with the date as page_num.
		if (flag == 0) {
			map.put("path_dir", fragment.getpDir() + date);
			map.put("page_num", pageNum);
			ActionController.postFile(context, GetNewsListByFile.class, map,
					resultListener);
		} else {
			map.put("path_dir", fragment.getpDir() + "_img");
			map.put("page_num", date);
			ActionController.postFile(context, GetPaperImgByFile.class, map,
					resultListener);
		}
	}

	private void showListView() {
		adapter.setData(newsList);
	}

	/**
	 * The saved page index must lie within imageList. Its pagenum plus "版" labels the current page
	 * before the pager is built and moved to that index.
	 */
	private void showImageView() {
		int position;
		if ("rmrb".equals(key)) {
			position = App.getInstance().getPaperRmPage();
		} else {
			position = App.getInstance().getPaperSxPage();
		}

		String string = imageList.get(position).getPagenum()+"";
		selectNum.setText(string + "版");
		VerticalAdapter verticalAdapter = new VerticalAdapter(act);
		verticalAdapter.setImages(imageList, fragment.getTagId(), key);

		// The adapter is set before setCurrentItem so the pager has items to move to.
		viewPager.setAdapter(verticalAdapter);
		viewPager.setCurrentItem(position);
	}

	class ShowNewsResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> map) {
			// Both modes read their result under "news_list_by_file"; nothing is shown when it is
			// empty, and onStart and onFail do nothing.
			if (flag == 0) {
				newsList = (ArrayList<NewsGroup>) map.get("news_list_by_file");
				if (!CheckUtils.isEmptyList(newsList)) {
					showListView();
				}
			} else {
				imageList = (ArrayList<PaperImage>) map
						.get("news_list_by_file");
				if (CheckUtils.isNoEmptyList(imageList)) {
					if ("rmrb".equals(key)) {
						App.getInstance().setImageRmList(imageList);
					} else {
						App.getInstance().setImageSxList(imageList);
					}
					showImageView();
				}
			}
		}

		@Override
		public void onFail(int what) {

		}
	}
}
