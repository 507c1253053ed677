package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zennefen.daily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQWorkActivity extends HomeActivity2{
	/**
	 * Static, so the selected fragment index is shared by all instances.
	 */
	public static int fragmentPosition = 0;

	/**
	 * 工作台入口，与R.array.work_workspace_item一一对应
	 */
	private static final int[] WORKSPACE_ICONS = { R.drawable.work_item_fpobj,
			R.drawable.work_item_msg, R.drawable.work_search_icon };
	private static final Class<?>[] WORKSPACE_SCREENS = { FupinListActivity.class,
			MessageListActivity.class, WorkSearchActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWorkspace();
	}

	@Override
	public int getCenterView() {
		return R.layout.activity_work;
	}

	/**
	 * 工作台：扶贫对象、全部消息、工作搜索
	 */
	private void initWorkspace() {
		String[] titles = getResources().getStringArray(R.array.work_workspace_item);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", WORKSPACE_ICONS[i]);
			item.put("title", titles[i]);
			items.add(item);
		}
		GridView workspace = (GridView) findViewById(R.id.work_workspace);
		workspace.setAdapter(new SimpleAdapter(this, items, R.layout.workspace_item,
				new String[] { "icon", "title" }, new int[] {
						R.id.workspace_item_icon, R.id.workspace_item_title }));
		workspace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YQWorkActivity.this, WORKSPACE_SCREENS[position]);
				if (WORKSPACE_SCREENS[position] == WorkSearchActivity.class) {
					// 默认按工作日志搜索，分类可在搜索页切换
					intent.putExtra("searchId", "1");
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public int getNewsInfoChannelPosition() {
		return 3;
	}

	@Override
	public int getFragmentPosition() {
		return fragmentPosition;
	}

	@Override
	public void setFragmentPosition(int position) {
		fragmentPosition = position;
	}
}
