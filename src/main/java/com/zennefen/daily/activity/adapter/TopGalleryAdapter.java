/*
 * Shows a looping image carousel with one page per sub-item of an Items object. Each page loads
 * its cover into a pre-inflated view, and a tap opens that news item. initData builds parallel
 * lists of views and cover URLs in item order, and instantiateItem maps a pager position onto them
 * by modulo. With more than one item, getCount reports Integer.MAX_VALUE so the pager can keep
 * scrolling, while getPageCount gives the real number of pages.
 */
package com.zennefen.daily.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.listener.NewsListItemClickListener;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.ImageUtils;

import java.util.ArrayList;

public class TopGalleryAdapter extends PagerAdapter {
	private BaseActivity context;
	private LayoutInflater mInflater;
	ArrayList<View> viewList;
	ArrayList<String> urlList;
	private Items items;
	private boolean isOnlyWifi;

	public TopGalleryAdapter(BaseActivity context, Items list) {
		this.mInflater = LayoutInflater.from(context);
		this.items = list;
		this.context = context;
		viewList = new ArrayList<View>();
		urlList = new ArrayList<String>();
		// Read only here, so setRefreshImgList keeps the value from construction.
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		initData();
	}

	public void setRefreshImgList(Items list) {
		this.items = list;
		initData();
		notifyDataSetChanged();
	}

	/**
	 * Builds new lists rather than clearing the old ones, so index i of each view, URL and
	 * sub-item always refers to the same item.
	 */
	private void initData() {
		viewList = new ArrayList<View>();
		urlList = new ArrayList<String>();
		if (null != items) {
			ArrayList<NewsItem> newsitems = items.getItems_sub();
			int count = newsitems.size();
			for (int i = 0; i < count; i++) {
				viewList.add(mInflater.inflate(R.layout.template_pics_one, null));
				urlList.add(newsitems.get(i).getCover());
			}
		}
	}

	public int getPageCount() {
		return items != null && items.getItems_sub().size() > 0 ? items.getItems_sub().size() : 0;
	}

	@Override
	public int getCount() {
		// Zero items give 0, and one item gives 1 with no looping. More than one item gives
		// Integer.MAX_VALUE.
		return items != null && items.getItems_sub().size() > 0 ? (items.getItems_sub().size() > 1 ? Integer.MAX_VALUE : 1) : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (null != viewList && viewList.size() > 0) {
			try {
				// With 3 items, position 7 gives 7 % 3 = 1, which selects the second view, URL and
				// sub-item.
				int location = position % viewList.size();
				View circleImg = viewList.get(location);

				((ViewPager) container).addView(circleImg, 0);

				ImageView circleImgView = (ImageView) circleImg.findViewById(R.id.pics_one_img);
				ImageUtils.loadBitmapOnlyWifi(urlList.get(location), circleImgView, isOnlyWifi, R.drawable.change_pic_default);

				NewsItem newsitem = items.getItems_sub().get(location);
				// 设置监听
				circleImg.setOnClickListener(new NewsListItemClickListener(context, null, newsitem));
			} catch (Exception e) {
			}

			if (viewList.size() > 0) {
				// Returns the same view object that was added, so isViewFromObject matches it by
				// identity.
				return viewList.get(position % viewList.size());
			}
		}
		return null;
	}

}
