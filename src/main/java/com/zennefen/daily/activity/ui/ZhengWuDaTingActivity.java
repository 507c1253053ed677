/*
 * Shows one service-hall list whose key, directory, tag and title come from the launching intent.
 * ZhengWuDaTingAct carries these values and supplies the list view and adapter, and two
 * controllers fill it through act. The file controller runs on every load; the web controller runs
 * only when the stored time for the key fails the half-hour check, or when the user pulls down
 * from the top. The first load is posted to run after onCreate returns.
 */
package com.zennefen.daily.activity.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.ZhengWuDaTingAct;
import com.zennefen.daily.activity.adapter.ZhengWuAdapter;
import com.zennefen.daily.activity.controller.ZhengWuDaTingFileController;
import com.zennefen.daily.activity.controller.ZhengWuDaTingWebController;
import com.zennefen.daily.base.App;
import com.zennefen.daily.utils.CheckUtils;

import java.util.Map;

/**
 * @ClassName: ZhengWuDaTingActivity
 * @Description: 政务大厅
 *
 */
@TargetApi(9)
public class ZhengWuDaTingActivity extends LeftActivity implements View.OnClickListener {
    
	PullToRefreshListView zwdtListView;
	
	private ZhengWuAdapter adapter;
	
	// 数据获取controller
	private ZhengWuDaTingWebController controller;
	private ZhengWuDaTingFileController fileController;
	private ZhengWuDaTingAct act;
	
	/**
	 * Refreshes from the web only when the pull came from the header, the only mode set on this
	 * list.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>(){

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (zwdtListView.isHeaderShown()) {
				getRefreshData();
			}
		}};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels above 9, the main-thread StrictMode policy is relaxed to permit
        // everything, so disk and network work on this thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
	       	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	       	StrictMode.setThreadPolicy(policy);
	    }
        
        // 初始化界面
        initView();
        // 设置监听
        setListener();
        // Posting the load with a 1 ms delay makes it run after onCreate has returned, once the
        // views and act are set up.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getData();
			}
		}, 1);
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void setListener(){
    	zwdtListView.setOnRefreshListener(mRefreshListener);
    }
    
    /**
     * The file controller always runs first; the web controller follows only when isOverTime
     * reports that the stored time has passed the half-hour check.
     */
    public void getData(){
    	getFileData();
    	
    	if (isOverTime()) {
			getRefreshData();
		}
    }
    
    private void getFileData(){
    	if (fileController == null) {
    		fileController = new ZhengWuDaTingFileController();
		}
    	
    	fileController.getData(act);
    }
    
    private void getRefreshData(){
    	// Both controllers are created on first use and reused by later loads.
    	if (controller == null){
    		controller = new ZhengWuDaTingWebController();
    	}
    	
    	controller.getData(act);
    }
	
	private void initView() {
		// act must exist before the list is taken from it: it carries the intent's key, path_dir
		// and tagId, and it supplies both the list view and the adapter.
		act = new ZhengWuDaTingAct(this);
		
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String key = intent.getStringExtra("key");
		String pDir = intent.getStringExtra("path_dir");
		String tagId = intent.getStringExtra("tagId");
		
		act.setKey(key);
		act.setpDir(pDir);
		act.setTagId(tagId);
		
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(name);
		
		zwdtListView = act.getmListView();
		zwdtListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = act.getAdapter();
		zwdtListView.setAdapter(adapter);
		zwdtListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_layout, null));
		
	}
	
	/**
	 * Reads the stored time for act's key from the App-wide map, using 0 when the key has no
	 * entry, and lets CheckUtils judge it against the "half_hour" interval.
	 */
	private boolean isOverTime(){
		Map<String, Long> map = App.getInstance().getNewsInterval();
		long time = 0;
		
		if (map.get(act.getKey()) != null) {
			time = map.get(act.getKey());
		}
		
		return CheckUtils.isTimeOut(time, "half_hour");
	}

	@Override
	public int getCenterView() {
		return R.layout.zhengwudating_activity;
	}
}
