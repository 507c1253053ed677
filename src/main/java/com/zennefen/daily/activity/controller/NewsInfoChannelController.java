/*
 * Builds the home screen's channel tabs and pager pages from a list of TopChannel entries.
 * getData(String) reads saved channels from the local database through ActionController.postDB.
 * ChannelListResultListener shows them, and it calls getRefreshData when the stored refresh time
 * is past CheckUtils' "ten_minute" limit or when the database read fails.
 * ConnectInfoChannelResultListener picks the selected channels from the web list, shows them, and
 * saves the web result and a timestamp on a new thread. getData(int) instead takes up to three
 * channels from the activity's channel list. Every path writes the shared selectList field, which
 * showView reads.
 */
package com.zennefen.daily.activity.controller;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.db.GetInfoChannelByDB;
import com.zennefen.daily.action.db.SaveInfoChannelByDB;
import com.zennefen.daily.action.web.GetTopChannelByWeb;
import com.zennefen.daily.activity.act.HomeAct;
import com.zennefen.daily.activity.adapter.MyPagerAdapter;
import com.zennefen.daily.activity.fragment.BaseFragment;
import com.zennefen.daily.activity.ui.HomeActivity;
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

public class NewsInfoChannelController {
	private HomeAct act;
	private HomeActivity context;
	/**
	 * The channels being shown. Each load path replaces it as a whole, and showView builds the
	 * tabs and pages from it.
	 */
	private List<TopChannel> selectList;
	private ViewPager pager;
	private SlideNavigationView navigationView;
	private MyPagerAdapter mAdapter;
	private ArrayList<BaseFragment> fragments;	

	/**
	 * Takes the pager, adapter and navigation view from act once, so act must already hold them
	 * when this controller is built.
	 */
	public NewsInfoChannelController(HomeAct act) {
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
		// The rows arrive in ChannelListResultListener, which may then start a web refresh.
		ActionController.postDB(context, GetInfoChannelByDB.class, params,
				channelListResultListener);
	}
	
	/**
	 * Only position 0 loads a new list. Any other position keeps the current selectList and shows
	 * it again if it is not empty.
	 */
	public void getData(int position){
		if(position==0){
			selectList = getConditionTopChannel();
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
		// One name serves as the preference that holds the last timestamp (default "0") and as the
		// "key" request parameter.
		String key = "top_channel";
		String timestamp = PreferenceUtils.getStringPreference(key, "0",
				context);
		Map<String, Object> params = new HashMap<String, Object>();
		// Without a news id from App, no request is sent and the shown channels stay as they are.
		if (CheckUtils.isNoEmptyStr(App.getInstance().getNewsId())) {
			params.put("tagId", App.getInstance().getNewsId());
			params.put("time", timestamp);
			params.put("key", key);
			ActionController.postWeb(context, GetTopChannelByWeb.class, params,
					connectInfoChannelResultListener);
		}
	}

	/**
	 * Builds one fragment per channel, in list order, so tab i and page i match. For example, 4
	 * channels give 4 fragments. It then returns the pager to the static
	 * HomeActivity.fragmentPosition.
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
		pager.setCurrentItem(HomeActivity.fragmentPosition);
	}

	class ChannelListResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// If the database gives no rows, nothing is shown, but the staleness check below still
			// runs.
			selectList = (List<TopChannel>) result.get("page_list_by_db");			
			if (CheckUtils.isNoEmptyList(selectList)) {// 有值显示
				showView();
			}
			// Runs even after cached channels are shown, so a successful web load replaces them.
			if (isOverTime()) {
				getRefreshData();
			}
		}

		@Override
		public void onFail(int statusCode) {
			// A database failure goes straight to the web, whatever the stored time.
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
			// On an empty web list, selectList is left as it was and nothing is saved, so
			// "channel_interval" is not updated.
			if (CheckUtils.isEmptyList(webList)) {
				Toast.makeText(context, R.string.error_data_message,
						Toast.LENGTH_SHORT).show();
				return;
			}
			selectList = new ArrayList<TopChannel>();
			String channelString = PreferenceUtils.getStringPreference(
					"custom_channel_id", "", context);
			// With saved custom ids, the order follows the ids and not the web list. For ids
			// "12,7" and web ids [7,12,30], the result is [12,7]. Ids not in the web list are
			// skipped, and a repeated id adds its channel twice.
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
				// With no custom ids, up to the first five web channels are shown. A web list of 3
				// gives 3 channels.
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
					// Saves the whole web result map with no listener. Only after that call
					// returns is the refresh time stamped.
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
	 * Reads the time stored after the last successful web load, or 0 if none was stored.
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
		// Returns a new list holding up to the first three channels; 2 channels give 2. The local
		// selectList hides the field, so the caller must assign the result.
		List<TopChannel> totallist= context.getChannelList();
		List<TopChannel> selectList = new ArrayList<TopChannel>();
		if (CheckUtils.isNoEmptyList(totallist)) {//案列显示，此处不做判断，有值显示
			for(int i=0;i<3&&i<totallist.size();i++){
				selectList.add(totallist.get(i));
			}
			return selectList;
		}else{
			return selectList;
		}
	}

}
