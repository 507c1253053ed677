/*
 * Feeds the home-page ViewPager one fragment per channel. getFragment builds a page for a channel
 * and packs the channel's fields into its arguments. The caller collects the pages and hands the
 * whole list to notify. Channels whose redirect URL marks them as the golden-idea channel get a
 * form page, and all others get a news list.
 */
package com.zennefen.daily.activity.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.zennefen.daily.activity.fragment.BaseFragment;
import com.zennefen.daily.activity.fragment.GoldenIdeaFragment;
import com.zennefen.daily.activity.fragment.NewsFragment;
import com.zennefen.daily.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道的fragment适配器，每个频道一页
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	public MyPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 根据频道生成页面：金点子频道为表单页，其他为新闻列表
	 */
	public BaseFragment getFragment(TopChannel channel) {
		BaseFragment fragment;
		if (isJindianzi(channel)) {
			fragment = new GoldenIdeaFragment();
		} else {
			fragment = new NewsFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("name", channel.getName());
		bundle.putString("tagId", channel.getId());
		bundle.putString("menu_type", channel.getMenu_type());
		// The directory joins the English name, a fixed "_test" part and the id: e_name "city"
		// with id "12" gives "city_test12", and the key likewise becomes "tagId12".
		bundle.putString("path_dir", channel.getE_name() + "_test" + channel.getId());
		bundle.putString("key", "tagId" + channel.getId());
		if ("paper".equals(channel.getMenu_type())) {
			// 报纸频道按报纸英文名取列表
			bundle.putString("type", channel.getE_name());
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	private boolean isJindianzi(TopChannel channel) {
		// Requires menu_type "app" and a redirect URL whose second colon-separated part is exactly
		// "jindianzi". Both "app:jindianzi" and "app:jindianzi:x" match, while a URL without a
		// colon splits into one part and fails.
		if (!"app".equals(channel.getMenu_type()) || channel.getRedirect_url() == null) {
			return false;
		}
		String[] flag = channel.getRedirect_url().split(":");
		return flag.length > 1 && "jindianzi".equals(flag[1]);
	}

	/**
	 * 替换全部页面
	 */
	public void notify(ArrayList<BaseFragment> fragments) {
		// Keeps the caller's list reference. notifyDataSetChanged then consults getItemPosition,
		// which reports every old page as gone.
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	public List<BaseFragment> getFragments() {
		return fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 页面整体替换后旧的fragment要重新创建
		return PagerAdapter.POSITION_NONE;
	}
}
