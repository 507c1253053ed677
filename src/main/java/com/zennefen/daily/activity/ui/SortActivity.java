/*
 * Shows a list of question categories, either domains or types depending on the "intent_name"
 * extra, and hands the tapped one back to the caller. onCreate derives a preference key and a
 * directory name from that extra and builds the list. It then asks a file controller for data, and
 * asks a web controller only when the stored timestamp is out of date. Both controllers are built
 * with this activity, and the public getters expose the type, key, directory name and adapter. A
 * tap returns the chosen AskDomains under the "sort" extra with RESULT_OK.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.SortListAdapter;
import com.zennefen.daily.activity.controller.DomainsFileController;
import com.zennefen.daily.activity.controller.DomainsWebController;
import com.zennefen.daily.entry.AskDomains;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

/**
 * 问政问题分类
 */
public class SortActivity extends MActivity implements AdapterView.OnItemClickListener{
	private String type;
	private String key;
	private String pDir;
	private PullToRefreshListView mListView;
	private SortListAdapter adapter;
	private DomainsFileController fileController;
	private DomainsWebController webController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type=this.getIntent().getStringExtra("intent_name");
		// For type "domains" this gives key "ask_domains" and pDir "Ask_domains"; a missing extra
		// leaves type null, giving "ask_null".
		key="ask_"+type;
		pDir="Ask_"+type;
		initViews();
		getData();
		if(isOverTimeOut()){//缓存超过五天时从网络刷新
			getRefreshData();
		}
	}
	/*
	 * 初始化组件
	 */
	private void initViews(){
		hideNextBtn();
		// Any other type leaves the title unchanged.
		if("domains".equals(type)){
			this.setTitle(R.string.ask_domians);
		}else if("types".equals(type)){
			this.setTitle(R.string.ask_type);
		}
		adapter=new SortListAdapter(this);
		mListView=(PullToRefreshListView) findViewById(R.id.pull_listview);
		// Pull-to-refresh is turned off, so the web controller is started only from onCreate.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(inflater.inflate(R.layout.empty_layout, null));
		mListView.setOnItemClickListener(this);
	}
	/*
	 * 先从本地读取数据
	 */
	private void getData() {
		if (fileController == null)
			fileController = new DomainsFileController(this);
		fileController.getData();
	}
	/*
	 * 主动获取数据
	 */
	private void getRefreshData(){
		if(webController==null)
			webController = new DomainsWebController(this);
		webController.getData();
	}
	
	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.sort_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold,R.anim.unfade);
	}

	@Override
	protected void next() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AskDomains mAskSort = (AskDomains)parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("sort", mAskSort);
		this.setResult(Activity.RESULT_OK,intent);
		finish();
		overridePendingTransition(R.anim.unhold,R.anim.unfade);
	}
	public String getType() {
		return type;
	}
	public SortListAdapter getAdapter(){
		return adapter;
	}
	
	
	public String getKey() {
		return key;
	}
	public String getpDir() {
		return pDir;
	}
	/*
	 * 判断数据是否超过五天,超过返回true
	 */
	private boolean isOverTimeOut(){
		// Reads the time stored under the same key, with 0 when none is stored, and lets
		// CheckUtils judge it against the "five_day" span.
		return CheckUtils.isTimeOut(PreferenceUtils.getLongPreference(key, 0, this), "five_day");
	}
	
}
