/*
 * Finds the home screen's sliding navigation view and the content ViewPager, and builds a
 * MyPagerAdapter on the activity's support fragment manager without setting it on the pager;
 * callers fetch all three through getters.
 */
package com.zennefen.daily.activity.act;

import android.support.v4.view.ViewPager;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.MyPagerAdapter;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.widget.SlideNavigationView;

public class HomeAct {
	private HomeActivity context;
	private SlideNavigationView navigationView;
	private ViewPager pager;//整个内容的显示
	private MyPagerAdapter mAdapter;
	
	public HomeAct(HomeActivity context) {
		this.context = context;
		navigationView = (SlideNavigationView)context.findViewById(R.id.news_list_navigation);
		pager = (ViewPager)context.findViewById(R.id.pager);
		// Keeps one page on each side of the current one alive, so a neighbouring page is ready
		// when the user swipes.
		pager.setOffscreenPageLimit(1);
		mAdapter = new MyPagerAdapter(context.getSupportFragmentManager());
	}

	public HomeActivity getContext() {
		return context;
	}

	public ViewPager getPager() {
		return pager;
	}

	public MyPagerAdapter getmAdapter() {
		return mAdapter;
	}

	public SlideNavigationView getNavigationView() {
		return navigationView;
	}

}
