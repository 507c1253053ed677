/*
 * An abstract paged news screen whose subclasses supply the starting page, store the page on each
 * change and pick the channel index to load. onCreate takes the channel from the intent or else
 * App's first channel, builds the views through HomeAct2, loads data through
 * NewsInfoChannelController2 and refreshes the chosen page after DELAY_LOAD_TIME. Selecting a page
 * syncs the tab, refreshes it and hands the new index back to the subclass. Activity results 1 and
 * 2 are forwarded to the fragment at index 2.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.HomeAct2;
import com.zennefen.daily.activity.adapter.MyPagerAdapter;
import com.zennefen.daily.activity.controller.NewsInfoChannelController2;
import com.zennefen.daily.activity.fragment.BaseFragment;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.fragment.GoldenIdeaFragment;
import com.zennefen.daily.activity.widget.SlideNavigationView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.HashMap;

public abstract class HomeActivity2 extends LeftActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	
	public static final	int DELAY_LOAD_TIME = 1000;
	public static final	int BLANK_LOAD_TIME = 3000;
	public static final	int PAGE_LENGTH		= 3;
	public static final	int PAGE_START 		= 1;
	public static String CHANNEL = "channel";
	/**
	 * Static flag set false in onResume and true in onPause; shared by every subclass instance.
	 */
	public static boolean isPause = false;
	/**
	 * Filled in onCreate after initViews from getNewsInfoChannelPosition, and passed to the
	 * controller by getData.
	 */
	public int newsInfoChannelPosition;
	
	private NewsInfoChannelController2 channelController;
	
	private HomeAct2 homeAct;
	private ViewPager pager;
	private MyPagerAdapter mAdapter;
	private SlideNavigationView navigationView;
	
	/**
	 * Page refreshed by the delayed task; it starts from getFragmentPosition and follows
	 * onPageSelected.
	 */
	private int pagePosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channel = (TopChannel) getIntent().getSerializableExtra(CHANNEL);
		// The fallback lets getData run when the screen is launched without a channel extra, since
		// getData needs a non-null channel.
		if(channel == null) {
			channel = App.getInstance().getFirstChannel();
		}
		homeAct = new HomeAct2(this);
		pagePosition = getFragmentPosition();
		initViews();
		newsInfoChannelPosition = getNewsInfoChannelPosition();
		getData();
		setListener();
		// After DELAY_LOAD_TIME this refreshes whichever page pagePosition holds at that moment.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData(pagePosition);
			}
		}, DELAY_LOAD_TIME)	;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}
	
	private void initTitleView(){
		tvTitle = (TextView) findViewById(R.id.title);
		if(channel != null){
			tvTitle.setText(channel.getName());
		}
	}
	
	private void initViews() {
		pager = homeAct.getPager();
		mAdapter = homeAct.getmAdapter();
		pager.setAdapter(mAdapter);
	
		navigationView = homeAct.getNavigationView();
		navigationView.setPager(pager);
		if(channelController == null) {
			channelController = new NewsInfoChannelController2(homeAct);
		}
	}
	
	/**是否超时*/
	public boolean isOverDeadline(){
		boolean isOver= false;
	    long startTime = PreferenceUtils.getLongPreference("top" , 0,this);
		isOver = CheckUtils.isTimeOut(startTime,"six_hour") ;
		return isOver;
	}
	
	private void setListener() {
		pager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Refreshes the new page before recording it, then lets the subclass store the index.
		navigationView.changeTab(position);
		refreshData(position);
		
		pagePosition = position;
		setFragmentPosition(pagePosition);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {//成功
			// 2048 matches the subchannel editor started in onClick; clearing App's interval map
			// comes before reloading channels and page 0.
			if (requestCode == 2048) {
				App.getInstance().setNewsInterval(new HashMap<String, Long>());
				getData();
				refreshData(0);
			}
		}
		if (resultCode == Activity.RESULT_OK) {
			// 交给第三页的GoldenIdeaFragment处理
			if(requestCode ==1){
				// The fragment at index 2 must be a GoldenIdeaFragment, or this cast throws.
				GoldenIdeaFragment fragment =(GoldenIdeaFragment) (mAdapter.getFragments().get(2));
				fragment.onActivityResult(requestCode, resultCode, data);
			}
			if(requestCode ==2){
				GoldenIdeaFragment fragment =(GoldenIdeaFragment) (mAdapter.getFragments().get(2));
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void getData() {
		// Needs both the controller from initViews and a channel.
		if (channelController != null && channel != null) {
			channelController.getData(newsInfoChannelPosition);
		}
	}
	
	public void refreshData(int position) {
		if(mAdapter.getFragments().size()<=position){
			return;
		}
		BaseFragment baseFragment = (BaseFragment) mAdapter.getFragments().get(position);
		if(baseFragment instanceof BaseListFragment) {
			((BaseListFragment)baseFragment).refreshData();;
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add:
			if (channel == null) {
				break;
			}
			Intent intent = new Intent(this, NewsChannelActivity.class);
			intent.putExtra("parent_id", channel.getId());
			startActivityForResult(intent, 2048);
			 // Fades between screens while the channel editor opens.
			 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	@Override
	public int getCenterView() {
		return R.layout.main;
	}
	
	/**
	 * Starting page read once in onCreate, before the views are built.
	 */
	public abstract int getFragmentPosition();
	
	public abstract void setFragmentPosition(int pagePosition);
	
	public abstract int getNewsInfoChannelPosition();
	
	/**
	 * Only moves the tab highlight; it does nothing before initViews has set navigationView.
	 */
	public void changeTopChannel(int position) {
		if(navigationView !=null) {
			navigationView.changeTab(position);
		}
	}
}
