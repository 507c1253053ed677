/*
 * Edits which news channels are shown and in what order. ChannelAct supplies the two grids and
 * their adapters, and CustomInfoChannelController loads the channels for parent_id. Clicks move a
 * TopChannel between the selected list and the unselected list and reveal the finish button.
 * next() saves the order to preferences, posts every channel with its selected flag to the
 * database action, and finishes with RESULT_OK.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.action.db.SaveInfoChannelByDB;
import com.zennefen.daily.activity.act.ChannelAct;
import com.zennefen.daily.activity.adapter.ChannelClickAdapter;
import com.zennefen.daily.activity.adapter.ChannelDragAdapter;
import com.zennefen.daily.activity.controller.CustomInfoChannelController;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道编辑：上面是已选频道（可拖动排序，点击移除），下面是未选频道（点击添加）
 * extra: parent_id；保存后返回RESULT_OK
 */
public class NewsChannelActivity extends MActivity {

	/** 拖动表格用到的界面和适配器 */
	public interface GetAdapterInter {
		/**
		 * Implemented by the object ChannelAct.getgAdapter returns, which both click listeners use
		 * to reveal the finish button.
		 */
		RelativeLayout getSelectLayout();

		ChannelDragAdapter getAdapter();

		void showNextBtnVisible();
	}

	private ChannelAct act;
	private CustomInfoChannelController controller;
	private ChannelDragAdapter adapter;
	private ChannelClickAdapter clickAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNextBtnText(R.string.finish);
		// The finish button starts hidden and is shown only after the selection changes.
		hideNextBtn();

		act = new ChannelAct(this);
		adapter = act.getAdapter();
		clickAdapter = act.getClickAdapter();
		adapter.setAdapter(clickAdapter);
		act.getGridView().setAdapter(adapter);
		act.getGridView().setAdapterInter(act.getgAdapter());
		act.getUnSelectGridView().setAdapter(clickAdapter);
		setListener();

		controller = new CustomInfoChannelController(act);
		// Data loading starts only after both grids have adapters and listeners.
		controller.getData(getIntent().getStringExtra("parent_id"));
	}

	private void setListener() {
		// 点击已选频道：移到未选（第一个固定）
		act.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the fixed channel, and clicks there or at -1 are ignored.
				if (position <= 0) {
					return;
				}
				// Both lists are edited in place, so both adapters must be notified before the
				// grids redraw.
				TopChannel channel = adapter.getSelectList().remove(position);
				clickAdapter.getChannels().add(channel);
				adapter.notifyDataSetChanged();
				clickAdapter.notifyDataSetChanged();
				act.getgAdapter().showNextBtnVisible();
			}
		});
		// 点击未选频道：加到已选末尾
		act.getUnSelectGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The channel is removed from the unselected list by position and handed to the
				// drag adapter, which adds it.
				TopChannel channel = clickAdapter.getChannels().remove(position);
				clickAdapter.notifyDataSetChanged();
				adapter.addItem(channel);
				act.getgAdapter().showNextBtnVisible();
			}
		});
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.news_info_channel_select, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 保存：已选频道的顺序存入custom_channel_id，选中状态写入数据库
	 */
	@Override
	protected void next() {
		List<TopChannel> selected = adapter.getSelectList();
		List<TopChannel> all = new ArrayList<TopChannel>();
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < selected.size(); i++) {
			TopChannel channel = selected.get(i);
			channel.setSelected(true);
			all.add(channel);
			// IDs are joined in display order without a trailing comma, e.g. channels 3, 7, 1 give
			// "3,7,1", and an empty selection saves "".
			if (i > 0) {
				ids.append(",");
			}
			ids.append(channel.getId());
		}
		// Unselected channels are appended after the selected ones with their flag cleared, so the
		// list holds every channel once.
		for (TopChannel channel : clickAdapter.getChannels()) {
			channel.setSelected(false);
			all.add(channel);
		}
		PreferenceUtils.saveStringPreference("custom_channel_id", ids.toString(), this);
		// 频道页重新向服务器取频道，按新的顺序排列
		PreferenceUtils.saveLongPreference("channel_interval", 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("news_list_by_web", all);
		// The full list is posted under news_list_by_web with no callback.
		ActionController.postDB(this, SaveInfoChannelByDB.class, params, null);

		// The result is set before back(), because back() finishes the activity.
		setResult(Activity.RESULT_OK);
		back();
	}
}
