/*
 * Lists local governments sorted by initial letter and lets the user pick one to address. Data
 * comes through ForumCityFileController, and also through ForumCityWebController when the time
 * stored under act.getKey() is over five days old. Both are built on the ForumCityAct view holder.
 * A tapped city goes to SelectForumActivity.select with mode 0, and selected closes this screen
 * once a nested level reports RESULT_OK.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.ForumCityAct;
import com.zennefen.daily.activity.controller.ForumCityFileController;
import com.zennefen.daily.activity.controller.ForumCityWebController;
import com.zennefen.daily.entry.AskGovernment;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.Comparator;

/**
 * 按城市选择提问对象：地方政府按首字母排列，右侧字母条快速定位。
 * 选中的城市交给 SelectForumActivity.select：有下级部门的继续选择，选定后返回 RESULT_OK
 */
public class SelectForumCityActivity extends MActivity {
	/**
	 * 按首字母排序，"热"（热门城市）排在最前；同一字母保持原来的顺序
	 */
	public static Comparator<AskGovernment> comparator = new Comparator<AskGovernment>() {

		@Override
		public int compare(AskGovernment lhs, AskGovernment rhs) {
			// Only the first character counts, upper-cased, so getFirstChar must be non-empty or
			// substring throws. Example: "b…" against "A…" compares "B" with "A" and returns a
			// positive value, so "A" sorts first.
			String l = lhs.getFirstChar().substring(0, 1).toUpperCase();
			String r = rhs.getFirstChar().substring(0, 1).toUpperCase();
			// This is tested before the "热" checks, so two hot entries compare equal rather than
			// each claiming to come first.
			if (l.equals(r)) {
				return 0;
			}
			if ("热".equals(l)) {
				return -1;
			}
			if ("热".equals(r)) {
				return 1;
			}
			return l.compareTo(r);
		}
	};

	private ForumCityAct act;
	private ForumCityFileController fileController;
	private ForumCityWebController webController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = new ForumCityAct(this);
		initViews();
		getData();
		if (isOverTimeOut()) {
			getRefreshData();
		}
	}

	private void initViews() {
		hideNextBtn();
		setTitle("选择城市");
		act.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item, such as a tap off the data rows, is ignored.
				AskGovernment city = (AskGovernment) parent.getItemAtPosition(position);
				if (city != null) {
					// Mode 0 is passed because this screen reads no mode extra.
					SelectForumActivity.select(SelectForumCityActivity.this, city, 0);
				}
			}
		});
	}

	private void getData() {
		if (fileController == null) {
			fileController = new ForumCityFileController(act);
		}
		fileController.getData();
	}

	private void getRefreshData() {
		if (webController == null) {
			webController = new ForumCityWebController(act);
		}
		webController.getData();
	}

	/**
	 * 缓存超过五天时从网络刷新
	 */
	private boolean isOverTimeOut() {
		// The same five-day check as SelectForumActivity, keyed by the ForumCityAct key.
		return CheckUtils.isTimeOut(PreferenceUtils.getLongPreference(act.getKey(), 0, this), "five_day");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen as well once the nested selection chain returns RESULT_OK.
		SelectForumActivity.selected(this, requestCode, resultCode);
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.select_forum_city_layout, null);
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
}
