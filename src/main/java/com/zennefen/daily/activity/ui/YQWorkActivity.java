/*
 * Work tab of HomeActivity2 that shows a grid of workspace entries, each opening its own screen.
 * Three parallel arrays, indexed by grid position, give each entry's icon, target screen and
 * "type" extra, while titles come from a string resource. On every resume the server is asked
 * whether unread messages exist, and the icon of the messages entry switches between the red-dot
 * and plain icons. Like the home variant, it keeps its fragment position in a static field and
 * picks news channel position 3.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zennefen.daily.R;
import com.zennefen.daily.constants.ActionConstants;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.WorkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQWorkActivity extends HomeActivity2{
	public static int fragmentPosition = 0;

	/**
	 * 工作台入口，与R.array.work_workspace_item一一对应；全部工作、日志、任务、通知由AllWorkActivity按type显示
	 */
	private static final int[] WORKSPACE_ICONS = { R.drawable.news_message,
			R.drawable.work_item_log, R.drawable.work_item_task, R.drawable.title_message,
			R.drawable.work_item_msg, R.drawable.work_item_fpobj, R.drawable.work_search_icon };
	/**
	 * All three arrays are indexed by grid position, and each must have at least as many entries
	 * as R.array.work_workspace_item, which initWorkspace walks in full.
	 */
	private static final Class<?>[] WORKSPACE_SCREENS = { AllWorkActivity.class,
			AllWorkActivity.class, AllWorkActivity.class, AllWorkActivity.class,
			MessageListActivity.class, FupinListActivity.class, WorkSearchActivity.class };
	/**
	 * Entries without a type send a null "type" extra.
	 */
	private static final String[] WORKSPACE_TYPES = { AllWorkActivity.TYPE_NEWS,
			AllWorkActivity.TYPE_LOG, AllWorkActivity.TYPE_TASK, AllWorkActivity.TYPE_NOTICE,
			null, null, null };
	/** 全部消息入口的位置，有未读消息时显示小红点图标 */
	private static final int MESSAGE_POSITION = 4;

	private List<Map<String, Object>> workspaceItems;
	private SimpleAdapter workspaceAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWorkspace();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, after onCreate has built workspaceItems. On success, entry 4's
		// icon becomes the red-dot icon when the reply equals SHOWMESSAGEREDDOT and the plain icon
		// otherwise; failures leave the icon unchanged.
		WorkManager.getInstance().getShowMessageRedDot(new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object object, Result result) {
				workspaceItems.get(MESSAGE_POSITION).put("icon",
						ActionConstants.SHOWMESSAGEREDDOT.equals(object) ? R.drawable.title_redmsg
								: R.drawable.work_item_msg);
				workspaceAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int tag, Throwable t, Result result) {
			}

			@Override
			public void onNetworkUnavailable(int tag) {
			}
		});
	}

	@Override
	public int getCenterView() {
		return R.layout.activity_work;
	}

	private void initWorkspace() {
		String[] titles = getResources().getStringArray(R.array.work_workspace_item);
		workspaceItems = new ArrayList<Map<String, Object>>();
		// Each map holds the icon resource and the title that SimpleAdapter binds to the item's
		// icon and title views.
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", WORKSPACE_ICONS[i]);
			item.put("title", titles[i]);
			workspaceItems.add(item);
		}
		GridView workspace = (GridView) findViewById(R.id.work_workspace);
		workspaceAdapter = new SimpleAdapter(this, workspaceItems, R.layout.workspace_item,
				new String[] { "icon", "title" }, new int[] {
						R.id.workspace_item_icon, R.id.workspace_item_title });
		workspace.setAdapter(workspaceAdapter);
		workspace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping position 2 opens AllWorkActivity with type TYPE_TASK, and
				// position 6 opens WorkSearchActivity with a null type and searchId "1".
				Intent intent = new Intent(YQWorkActivity.this, WORKSPACE_SCREENS[position]);
				intent.putExtra("type", WORKSPACE_TYPES[position]);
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
