/*
 * Shows a pull-to-refresh list of questions for one tag; the launching Bundle supplies the title
 * in "name" and the tag in "tagId". initView builds a WoDeAct for that tag and attaches its
 * adapter. Cached file data loads first, and a web refresh follows only when the last refresh for
 * this class has timed out. Pulling the header refreshes from the web and pulling the footer loads
 * more; the three loaders are created lazily, reused, and all fill the same WoDeAct. Two tab views
 * switch to sibling screens and pass the same Bundle on.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.action.file.WoDeFileController;
import com.zennefen.daily.activity.act.WoDeAct;
import com.zennefen.daily.activity.adapter.WoDeAdapter;
import com.zennefen.daily.activity.controller.WoDeMoreController;
import com.zennefen.daily.activity.controller.WoDeWebController;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Question;
import com.zennefen.daily.utils.CheckUtils;

import java.util.ArrayList;
import java.util.Map;

public class WoDeActivity extends LeftActivity implements View.OnClickListener {
	private Bundle bundle;
	private WoDeFileController fileController;
	private WoDeWebController controller;
	private WoDeMoreController moreController;
	private WoDeAct act;
	private PullToRefreshListView listView;
	private WoDeAdapter adapter;
	private ArrayList<Question> data;
	private String tagId;// 解析关键字
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
		getData();
	}

	public void initView() {
		// Extras must be present; a null Bundle makes the following lines throw.
		bundle = getIntent().getExtras();
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(bundle.getString("name"));
		tagId = bundle.getString("tagId");
		
		ImageView wodeIv = (ImageView) findViewById(R.id.wlwz_wode_iv);
		wodeIv.setImageResource(R.drawable.wode_hover);
		TextView wodeTv = (TextView) findViewById(R.id.wlwz_wode_tv);
		// Marks this tab as selected with the hover icon and red text.
		wodeTv.setTextColor(Color.rgb(188, 42, 42));
		act = new WoDeAct(this,tagId);
		listView = act.getmListView();
		// BOTH allows pulling from the top and from the bottom, which mRefreshListener tells
		// apart.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = act.getAdapter();
		listView.setAdapter(adapter);
		listView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_layout, null));

	}

	private void setListener() {
		listView.setOnRefreshListener(mRefreshListener);
	}

	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull that shows the header refreshes and one that shows the footer loads more; if
			// neither is shown, nothing is loaded.
			if (listView.isHeaderShown()) {// 加载最新数据
				getRefreshData();
			} else if (listView.isFooterShown()) {// 加载更多数据
				getMoreData();
			}
		}
	};

	public void getData() {
		getFileData();
		if(isOverTimeOut()) {
			getRefreshData();
		}
	}
	private void getFileData() {
		if(fileController == null) {
			fileController = new WoDeFileController();
		}
		fileController.getData(act);
	}
	private void getRefreshData() {
		if(controller == null) {
			controller = new WoDeWebController();
		}
		controller.getData(act);
	}
	private void getMoreData() {
		if(moreController == null) {
			moreController = new WoDeMoreController();
		}
		moreController.getData(act);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// 我的页面点击事件
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.wlwz_zuixin_rl:
			intent = new Intent(this, WangLuoWenZhengActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			// The new screen starts and this one finishes with no transition, so switching tabs
			// replaces the screen instead of stacking it.
			startActivityForResult(intent, 0);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.wlwz_tiwen_rl:
			intent = new Intent(this, TiWenActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}

	}
	private boolean isOverTimeOut() {
		Map<String, Long> map = App.getInstance().getNewsInterval();
		long lastTime = 0;
		// The key is the class name, so each screen class keeps its own last-refresh time; a
		// missing entry leaves lastTime at 0.
		String key = this.getClass().getName();
		if(map.get(key)  != null) {
			lastTime = map.get(key);
		}
		return CheckUtils.isTimeOut(lastTime, "five_minute");
	}
	@Override
	public int getCenterView() {
		return R.layout.wode_activity;
	}
}
