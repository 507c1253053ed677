/*
 * A paged news home screen: onCreate reads an optional channel from the launching intent, builds
 * the pager, adapter and tab strip through HomeAct, and asks NewsInfoChannelController for channel
 * data. After a short delay it shows the page stored in fragmentPosition. Every page change goes
 * through onChangeFragment. Pages 0 and 1 show a city bar and reload with either the result of the
 * city picker or a bundle that addParams builds from the page's city channel. Page 2, and any page
 * of a menu channel, only refreshes. The page index and city indexes are static, so they are
 * shared by every instance in the process.
 */
package com.zennefen.daily.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.HomeAct;
import com.zennefen.daily.activity.adapter.MyPagerAdapter;
import com.zennefen.daily.activity.controller.NewsInfoChannelController;
import com.zennefen.daily.activity.fragment.BaseFragment;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.widget.SlideNavigationView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;

/** 首页 */
public class HomeActivity extends LeftActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	
	
	/**
	 * Milliseconds onCreate waits before the first onChangeFragment; refreshData and
	 * refreshViewData return early if the adapter has no matching fragment yet.
	 */
	public static final	int DELAY_LOAD_TIME = 200;
	public static final	int BLANK_LOAD_TIME = 3000;
	public static final	int PAGE_LENGTH		= 3;
	public static final	int PAGE_START 		= 1;
	public static String CHANNEL = "channel";
	/**
	 * Static flag set false in onResume and true in onPause, so other classes can tell whether
	 * this screen is in the background.
	 */
	public static boolean isPause = false;
	
	private NewsInfoChannelController channelController;
	
	private ViewPager pager;
	private HomeAct homeAct;
	private MyPagerAdapter mAdapter;
	private SlideNavigationView navigationView;
	
	/*** 第一个滑动页组件初始化  */
	private RelativeLayout dishi_rl;
	private TextView dishi_city_name;
	/**
	 * Last city picker result for page 0; while it is null, onChangeFragment falls back to a
	 * bundle built by addParams.
	 */
	private Bundle cityBundle0;
	private Bundle cityBundle1;
	/**
	 * Static, so a new HomeActivity in the same process reopens on the page shown last.
	 */
	public static int fragmentPosition = 0;		//fragment的下标0或1
	/**
	 * Index into cityChannel0's children used by addParams; replaced by the "cityPosition" extra
	 * returned by the city picker.
	 */
	private static int city0Position = 0;		//第一页的城市下标
	private static int city1Position = 0;		//第二页的城市下标
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 从频道菜单打开时带着该频道，页面为它的子频道
		channel = (TopChannel) getIntent().getSerializableExtra(CHANNEL);
		
		// Must be created before initViews, which takes the pager, adapter and navigation view
		// from it.
		homeAct = new HomeAct(this);
		initViews();
		initTitleView();
		
		getData();
		setListener();
		// Runs once after DELAY_LOAD_TIME; by then setListener is in place, but this first load is
		// triggered directly, not by a page selection.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onChangeFragment(fragmentPosition);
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
	
	/**
	 * Also creates the controller, so it must run before getData, which does nothing while the
	 * controller is null.
	 */
	private void initViews() {
		pager = homeAct.getPager();
		mAdapter = homeAct.getmAdapter();
		pager.setAdapter(mAdapter);
	
		navigationView = homeAct.getNavigationView();
		navigationView.setPager(pager);
		if(channelController == null) {
			channelController = new NewsInfoChannelController(homeAct);
		}

		// Resets App's current city value to an empty string each time the screen is created.
		App.getInstance().setDishiCurrent("");
		
		/*** 第一个滑动页组件初始化  */
		dishi_rl = (RelativeLayout)findViewById(R.id.dishi_rl);
		dishi_city_name = (TextView)findViewById(R.id.dishi_city_name);
		dishi_rl.setVisibility(View.VISIBLE);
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
		onChangeFragment(position);
	}
	
	/** 
	 * 刷新Fragment 
	 */
	private void onChangeFragment(int position) {
		navigationView.changeTab(position);
		// Written before the branch because addParams reads this field to choose between
		// city0Position and city1Position.
		fragmentPosition = position;
		
		// Page 2, and every page of a channel opened from the menu, has no city bar and only
		// refreshes. Pages 0 and 1 each keep their own city choice.
		if(2==position || channel != null){// 视图2页调用逻辑
			dishi_rl.setVisibility(View.GONE);
			refreshData(position);
		}else{// 其他页调用逻辑
			dishi_rl.setVisibility(View.VISIBLE);
			if(fragmentPosition==0){
				if(cityBundle0 != null){	//带参加载
					refreshViewData(cityBundle0,fragmentPosition);
				}else{						//默认加载
					// Example: page 0 with no city picked yet and city0Position 0 loads the first
					// child of cityChannel0.
					refreshViewData(addParams(cityChannel0),fragmentPosition);
				}
			}else if(fragmentPosition==1){
				if(cityBundle1 != null){	//带参加载
					refreshViewData(cityBundle1,fragmentPosition);
				}else{						//默认加载
					refreshViewData(addParams(cityChannel1),fragmentPosition);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two result checks are independent: 2048 comes from the subchannel editor and 0 from
		// the city picker.
		if(resultCode== Activity.RESULT_OK) {
			if (requestCode == 2048) {
				// Clears App's per-news interval map before reloading channels and refreshing page
				// 0.
				App.getInstance().setNewsInterval(new HashMap<String, Long>());
				getData();
				refreshData(0);
			}
		}
		
		/*** 地市切换返回  */
		if(resultCode== Activity.RESULT_OK){
			if(requestCode==0){
				Bundle bundle = data.getExtras();
				// The result is saved for the page shown now, so returning to that page replays
				// this city instead of the default.
				if(fragmentPosition==0){
					cityBundle0 = bundle;
					city0Position = bundle.getInt("cityPosition");
				}else if(fragmentPosition==1){
					cityBundle1 = bundle;
					city1Position = bundle.getInt("cityPosition");
				}
				refreshViewData(bundle,fragmentPosition);
			}
		}
	}

	private void getData() {
		if(channelController != null){
			if (channel != null) {
				// 子频道：先读数据库，超时后从网络取并按自定义顺序排列
				App.getInstance().setNewsId(channel.getId());
				channelController.getData(channel.getId());
			} else {
				channelController.getData(0);
			}
		}
	}
	
	/**
	 * Positions past the end of the fragment list are ignored, as are fragments that are not
	 * BaseListFragment.
	 */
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
		case R.id.dishi_qiehuan:// 切换按钮 - 只需判断当前在哪个fragment
			// The picker receives the current page's city channel; no extra is added on page 2,
			// where the city bar is hidden.
			Intent diShiIntent = new Intent(HomeActivity.this, DiShiZhongLanChildren.class);
			if(fragmentPosition==0){
				diShiIntent.putExtra("cityChannel", cityChannel0);
			}else if(fragmentPosition==1){
				diShiIntent.putExtra("cityChannel", cityChannel1);
			}
			// Request code 0 is matched in onActivityResult and handled as a city change.
			startActivityForResult(diShiIntent, 0);
			break;
		case R.id.add:// 编辑子频道
			if (channel != null) {
				Intent intent = new Intent(this, NewsChannelActivity.class);
				intent.putExtra("parent_id", channel.getId());
				// Request code 2048 is matched in onActivityResult to reload the channel list.
				startActivityForResult(intent, 2048);
			}
			break;
		}
	}

	@Override
	public int getCenterView() {
		return R.layout.main;
	}
	
	/**替换数据并刷新当前fragment*/
	public void refreshViewData(Bundle bundle,int fragmentPosition) {
		if(this.dishi_city_name != null){
			if(bundle!=null){
				this.dishi_city_name.setText(bundle.getString("name")+"新闻");
			}
		}
		
		// Guards only against an empty list, so the position must be in range.
		if(mAdapter.getFragments().size()==0){
			return;
		}
		BaseFragment baseFragment = (BaseFragment) mAdapter.getFragments().get(fragmentPosition);
		if(baseFragment instanceof BaseListFragment) {
			((BaseListFragment)baseFragment).getAdapter().clearData();
			baseFragment.changeBundle(bundle);
			((BaseListFragment)baseFragment).refreshData();
		}
	}
	
	/**地市切换-根据当前选中的城市生成参数*/
	public Bundle addParams(TopChannel channel0){
		
		Bundle bundle = null;
		if(channel0!=null){
			List<TopChannel> cityChannelChildren = channel0.getChildren();
			if(CheckUtils.isNoEmptyList(cityChannelChildren)){
				
				int cityPosition = 0;
				// The child index depends on the current page field, not on the argument.
				if(fragmentPosition==0){
					cityPosition = city0Position;
				}else if(fragmentPosition==1){
					cityPosition = city1Position;
				}
				TopChannel mTopChannel = cityChannelChildren.get(cityPosition);
				
				bundle = new Bundle();
				bundle.putString("name", mTopChannel.getName());
				bundle.putString("tagId", mTopChannel.getId());
				bundle.putString("path_dir", mTopChannel.getE_name()+"_test"+mTopChannel.getId());
				bundle.putString("key", "tagId"+mTopChannel.getId());
				bundle.putString("menu_type", mTopChannel.getMenu_type());
			}
		}
		return bundle;
	}
}
