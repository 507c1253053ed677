/*
 * Builds the home screen's channel tabs and pager pages from TopChannel lists. The loading flow
 * matches NewsInfoChannelController: first the database, then the web when the stored refresh time
 * is past CheckUtils' "ten_minute" limit or the database read fails, and web results are saved
 * with a timestamp on a new thread. getData(int) differs: it maps positions 0 to 3 to fixed
 * three-item slices of the activity's channel list. After updating the pager, showView also calls
 * the activity's changeTopChannel. Every path writes the shared selectList field.
 */
package com.zennefen.daily.activity.controller;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.db.GetInfoChannelByDB;
import com.zennefen.daily.action.db.SaveInfoChannelByDB;
import com.zennefen.daily.action.web.GetTopChannelByWeb;
import com.zennefen.daily.activity.act.HomeAct2;
import com.zennefen.daily.activity.adapter.MyPagerAdapter;
import com.zennefen.daily.activity.fragment.BaseFragment;
import com.zennefen.daily.activity.ui.HomeActivity2;
import com.zennefen.daily.activity.widget.SlideNavigationView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsInfoChannelController2 {
	private HomeAct2 act;
	private HomeActivity2 context;
	/**
	 * The channels being shown. Each load path replaces it, and showView reads it.
	 */
	private List<TopChannel> selectList;
	private ViewPager pager;
	private SlideNavigationView navigationView;
	private MyPagerAdapter mAdapter;
	private ArrayList<BaseFragment> fragments;	

	/**
	 * Takes the pager, adapter and navigation view from act once, so act must hold them before
	 * this controller is built.
	 */
	public NewsInfoChannelController2(HomeAct2 act) {
		this.act = act;
		context=act.getContext();
		pager=act.getPager();
		mAdapter=act.getmAdapter();
		navigationView=act.getNavigationView();
	}

	public void getData(String parent_id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "1");
		params.put("parent_id", parent_id);
		ChannelListResultListener channelListResultListener = new ChannelListResultListener();
		ActionController.postDB(context, GetInfoChannelByDB.class, params,
				channelListResultListener);
	}
	
	/**
	 * Position 0 takes items 0–2, 1 takes 3–5, 2 takes 9–11 and 3 takes 6–8. Any other position
	 * keeps the current selectList. If the slice is empty, the old view stays.
	 */
	public void getData(int position){
		if(position==0){
			selectList = getConditionTopChannel();
		}else if(1==position){
			selectList = getHomeTopChannel();
		}else if(3==position){
			selectList = getWorkTopChannel();
		}else if(2==position){
			selectList = getAttentionTopChannel();
		}

		if (CheckUtils.isNoEmptyList(selectList)) {
			showView();
		}		
	}	
	
	/**
	 * 刷新数据
	 */
	private void getRefreshData() {
		ConnectInfoChannelResultListener connectInfoChannelResultListener = new ConnectInfoChannelResultListener();
		// One name serves as the timestamp preference (default "0") and as the "key" parameter.
		String key = "top_channel";
		String timestamp = PreferenceUtils.getStringPreference(key, "0",
				context);
		Map<String, Object> params = new HashMap<String, Object>();
		// No request is made without a news id from App.
		if (CheckUtils.isNoEmptyStr(App.getInstance().getNewsId())) {
			params.put("tagId", App.getInstance().getNewsId());
			params.put("time", timestamp);
			params.put("key", key);
			ActionController.postWeb(context, GetTopChannelByWeb.class, params,
					connectInfoChannelResultListener);
		}
	}

	/**
	 * Builds one fragment per channel, in list order, and hands them to the adapter.
	 */
	private void showView() {
		navigationView.setSelectList(selectList);
		navigationView.layoutByData(context);
		int count = selectList.size();
		fragments = new ArrayList<BaseFragment>();
		for (int i = 0; i < count; i++) {
			fragments.add(mAdapter.getFragment(selectList.get(i)));
		}
		mAdapter.notify(fragments);
		// The page index comes from the activity's getter, and the same index is passed to
		// changeTopChannel.
		pager.setCurrentItem(context.getFragmentPosition());
		context.changeTopChannel(context.getFragmentPosition());


	}

	class ChannelListResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// Empty database rows show nothing, but the staleness check below still runs.
			selectList = (List<TopChannel>) result.get("page_list_by_db");			
			if (CheckUtils.isNoEmptyList(selectList)) {// 有值显示
				showView();
			}
			if (isOverTime()) {
				getRefreshData();
			}
		}

		@Override
		public void onFail(int statusCode) {
			// Any database failure goes straight to the web.
			getRefreshData();
		}
	}

	class ConnectInfoChannelResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(final Map<String, Object> result) {
			List<TopChannel> webList = ((List<TopChannel>) result
					.get("news_list_by_web"));
			// On an empty web list, selectList is kept and nothing is saved, so the refresh time
			// is not updated.
			if (CheckUtils.isEmptyList(webList)) {
				Toast.makeText(context, R.string.error_data_message,
						Toast.LENGTH_SHORT).show();
				return;
			}
			selectList = new ArrayList<TopChannel>();
			String channelString = PreferenceUtils.getStringPreference(
					"custom_channel_id", "", context);
			// Saved custom ids set the order. For "12,7" with web ids [7,12,30], the result is
			// [12,7]. Unknown ids are skipped, and a repeated id adds its channel twice.
			if (CheckUtils.isNoEmptyStr(channelString)) {
				String[] idls = channelString.split(",");
				int idlen = idls.length;
				int weblen = webList.size();
				for (int i = 0; i < idlen; i++) {
					String id = idls[i];
					for (int m = 0; m < weblen; m++) {
						TopChannel topChannel = webList.get(m);
						if(topChannel.getId().equals(id)){
							topChannel.setSelected(true);
							selectList.add(topChannel);
						}
					}
				}
			}else{
				// With no custom ids, up to the first five web channels are used, and null entries
				// are skipped.
				int Maxchannelnum=5;
				if(webList.size()<5){
					Maxchannelnum=webList.size();
				}
				for (int i = 0; i < Maxchannelnum; i++) {
					TopChannel topChannel = webList.get(i);
					if(topChannel !=null){
						topChannel.setSelected(true);
						selectList.add(topChannel);
					}
				}
				
			}
			showView();
			// 写入数据库，添加时间戳
			new Thread() {
				public void run() {
					// Saves the whole web result with no listener, then stamps "channel_interval"
					// with the current time.
					ActionController.postDB(context,
							SaveInfoChannelByDB.class, result, null);
					PreferenceUtils.saveLongPreference("channel_interval",
							System.currentTimeMillis(), context);
				}
			}.start();
		}

		@Override
		public void onFail(int statusCode) {

		}
	}

	/**
	 * Uses 0 when no refresh time has been stored.
	 */
	private boolean isOverTime() {// 判断是否距离上次刷新超过10分钟
		long last_time = PreferenceUtils.getLongPreference(
				"channel_interval", 0, context);
		return CheckUtils.isTimeOut(last_time, "ten_minute");
	}	
	
	/**
	 * 获取显示的头条新闻的频道 3个
	 */
	public List<TopChannel> getConditionTopChannel(){
		List<TopChannel> totallist= context.getChannelList();
		List<TopChannel> selectList = new ArrayList<TopChannel>();
		if (CheckUtils.isNoEmptyList(totallist)) {
			// Each slice method checks the index against the size, so a short list gives a shorter
			// slice. With 5 channels, position 1 gets items 3 and 4, and positions 2 and 3 get
			// empty lists.
			for(int i=0;i<3;i++){
				if(i<totallist.size())
				selectList.add(totallist.get(i));
			}
			return selectList;
		}else{
			return selectList;
		}
	}
	
	/**
	 * 获取显示的头条新闻的频道 3个  今日关注
	 */
	public List<TopChannel> getHomeTopChannel(){
		// Items 3–5 of the activity's channel list, or fewer if the list is shorter.
		List<TopChannel> totallist= context.getChannelList();
		List<TopChannel> selectList = new ArrayList<TopChannel>();
		if (CheckUtils.isNoEmptyList(totallist)) {
			for(int i=3;i<6;i++){
				if(i<totallist.size())
				selectList.add(totallist.get(i));
			}
			return selectList;
		}else{
			return selectList;
		}
	}
	
	/**
	 * 获取显示的头条新闻的频道 3个  工作观察
	 */
	public List<TopChannel> getWorkTopChannel(){
		// Items 6–8; this slice is used for position 3.
		List<TopChannel> totallist= context.getChannelList();
		List<TopChannel> selectList = new ArrayList<TopChannel>();
		if (CheckUtils.isNoEmptyList(totallist)) {
			for(int i=6;i<9;i++){
				if(i<totallist.size())
				selectList.add(totallist.get(i));
			}
			return selectList;
		}else{
			return selectList;
		}
	}
	
	/**
	 * 获取显示的头条新闻的频道 3个
	 */
	public List<TopChannel> getAttentionTopChannel(){
		// Items 9–11; this slice is used for position 2.
		List<TopChannel> totallist= context.getChannelList();
		List<TopChannel> selectList = new ArrayList<TopChannel>();
		if (CheckUtils.isNoEmptyList(totallist)) {
			for(int i=9;i<12;i++){
				if(i<totallist.size())
				selectList.add(totallist.get(i));
			}
			return selectList;
		}else{
			return selectList;
		}
	}

}
