/*
 * Pages guests in a ViewPager, four to a page, with one dot per page in indicatorLayout. setDatas
 * stores the guests, inflates one live_guest_item page per group of four, builds the dots with the
 * first one marked selected, and calls notifyDataSetChanged. instantiateItem then attaches the
 * prebuilt page for its position and fills its slots from guests position*4 through position*4+3.
 * Tapping a slot passes that guest's image URL, name and intro to the registered
 * GuestClickCallBack.
 */
package com.zennefen.daily.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.entry.Guest;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveGuestAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private List<ImageView> indicators;
	private List<View> viewList;
	private LinearLayout indicatorLayout;

	private Context context;
	private List<Guest> datas;
	private GuestClickCallBack callBack;
	private boolean isNightMode;
	/**
	 * Read once in the constructor, so a later change to the Wi-Fi image setting only affects a
	 * new adapter.
	 */
	private boolean isOnlyWifi;

	public LiveGuestAdapter(Context context, LayoutInflater inflater,
			LinearLayout indicator) {
		this.inflater = inflater;
		this.context = context;
		datas = new ArrayList<Guest>();
		viewList = new ArrayList<View>();
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		indicatorLayout = indicator;
		indicators = new ArrayList<ImageView>();
	}

	/**
	 * The page count is the guest count divided by four, rounded up: 9 guests give 9 % 4 = 1 and
	 * so 9 / 4 + 1 = 3 pages, while 8 guests give exactly 2.
	 */
	@Override
	public int getCount() {
		int size = datas.size();
		int num = size % 4;
		return num == 0 ? (size / 4) : (size / 4 + 1);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages no longer in viewList report POSITION_NONE, so notifyDataSetChanged rebuilds
		// them.
		int index = viewList.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		// The removed page stays in viewList, so a later instantiateItem for that position
		// attaches the same view object again.
		if (object != null) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		// With no prebuilt pages, for example before setDatas has run, nothing is attached and
		// null is returned.
		if (CheckUtils.isNoEmptyList(viewList)) {
			view = viewList.get(position);
			// Any exception while binding is caught and ignored, and the view is still returned.
			try {
				((ViewPager) container).addView(view, 0);

				RelativeLayout gLayout1 = (RelativeLayout) view
						.findViewById(R.id.guest_layout1);
				RelativeLayout gLayout2 = (RelativeLayout) view
						.findViewById(R.id.guest_layout2);
				RelativeLayout gLayout3 = (RelativeLayout) view
						.findViewById(R.id.guest_layout3);
				RelativeLayout gLayout4 = (RelativeLayout) view
						.findViewById(R.id.guest_layout4);

				final RoundImageView gImg1 = (RoundImageView) view
						.findViewById(R.id.guest_image1);
				final RoundImageView gImg2 = (RoundImageView) view
						.findViewById(R.id.guest_image2);
				final RoundImageView gImg3 = (RoundImageView) view
						.findViewById(R.id.guest_image3);
				final RoundImageView gImg4 = (RoundImageView) view
						.findViewById(R.id.guest_image4);

				TextView gName1 = (TextView) view
						.findViewById(R.id.guest_name1);
				TextView gName2 = (TextView) view
						.findViewById(R.id.guest_name2);
				TextView gName3 = (TextView) view
						.findViewById(R.id.guest_name3);
				TextView gName4 = (TextView) view
						.findViewById(R.id.guest_name4);

				ImageView line1 = (ImageView) view
						.findViewById(R.id.guest_line1);
				ImageView line2 = (ImageView) view
						.findViewById(R.id.guest_line2);
				ImageView line3 = (ImageView) view
						.findViewById(R.id.guest_line3);

				gName1.setTextColor(context.getResources().getColor(
						R.color.gov_txt_gray));
				gName2.setTextColor(context.getResources().getColor(
						R.color.gov_txt_gray));
				gName3.setTextColor(context.getResources().getColor(
						R.color.gov_txt_gray));
				gName4.setTextColor(context.getResources().getColor(
						R.color.gov_txt_gray));


				// each page shows up to four guests
				for (int i = 0; i < 4; i++) {
					// Slot i of a page shows guest position*4+i, so page 2 slot 1 shows guest 9.
					// The loop stops at the first index past the list, so a last page holding one
					// guest fills only slot 0.
					int tempNum = position * 4 + i;
					if (tempNum >= datas.size())
						break;
					Guest temp = datas.get(tempNum);
					// A null guest leaves its slot untouched, while the later slots on the page
					// are still filled.
					if (temp != null) {

						final String imgUrl = temp.getImg();
						final String name = temp.getName();
						final String desc = temp.getIntro();
						switch (i) {
						case 0:
							gLayout1.setVisibility(View.VISIBLE);
							ImageUtils.loadBitmapOnlyWifi(imgUrl, gImg1,
									isOnlyWifi, R.drawable.sliding_account_avatar);
							gName1.setText(name);
							line1.setVisibility(View.VISIBLE);
							gLayout1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The callback is read at tap time, so one set after the page
									// was built still receives the click.
									if (callBack != null)
										callBack.guestItemClick(imgUrl, name,
												desc);

								}
							});
							break;
						case 1:
							gLayout2.setVisibility(View.VISIBLE);
							ImageUtils.loadBitmapOnlyWifi(imgUrl, gImg2,
									isOnlyWifi, R.drawable.sliding_account_avatar);
							gName2.setText(name);
							line2.setVisibility(View.VISIBLE);
							gLayout2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (callBack != null)
										callBack.guestItemClick(imgUrl, name,
												desc);

								}
							});
							break;
						case 2:
							gLayout3.setVisibility(View.VISIBLE);
							ImageUtils.loadBitmapOnlyWifi(imgUrl, gImg3,
									isOnlyWifi, R.drawable.sliding_account_avatar);
							gName3.setText(name);
							line3.setVisibility(View.VISIBLE);
							gLayout3.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (callBack != null)
										callBack.guestItemClick(imgUrl, name,
												desc);

								}
							});
							break;
						// The fourth slot has no divider line to show, unlike the first three.
						case 3:
							gLayout4.setVisibility(View.VISIBLE);
							ImageUtils.loadBitmapOnlyWifi(imgUrl, gImg4,
									isOnlyWifi, R.drawable.sliding_account_avatar);
							gName4.setText(name);
							gLayout4.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (callBack != null)
										callBack.guestItemClick(imgUrl, name,
												desc);

								}
							});
							break;

						default:
							break;
						}
					}
				}


			} catch (Exception e) {
			}

		}

		return view;
	}

	/**
	 * A new viewList makes every old page report POSITION_NONE from getItemPosition, so the
	 * notifyDataSetChanged at the end makes the pager drop and rebuild them. datas must not be
	 * null, since getCount reads its size.
	 */
	public void setDatas(List<Guest> datas) {
		this.datas = datas;

		viewList = new ArrayList<View>();
		indicatorLayout.removeAllViews();
		indicators.clear();

		if (CheckUtils.isNoEmptyList(datas)) {
			int imgSize = getCount();
			// imgSize is the last page index, so the loop below runs once per page. Nine guests
			// give 3 pages, imgSize 2 and a visible indicator; four guests give one page, imgSize
			// 0 and a hidden indicator.
			imgSize = imgSize > 0 ? imgSize - 1 : 0;

			if (imgSize == 0)
				indicatorLayout.setVisibility(View.INVISIBLE);
			else if (imgSize > 0)
				indicatorLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i <= imgSize; i++) {

				View view = inflater.inflate(R.layout.live_guest_item, null);

				viewList.add(view);// 添加页卡视图

				ImageView temp = new ImageView(context);
				// Each dot is 10 by 10 pixels with 5-pixel margins on its left and right.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
				params.setMargins(5, 0, 5, 0);
				temp.setLayoutParams(params);
				indicatorLayout.addView(temp);
				indicators.add(temp);

				if (i == 0) {// 默认选中第一张图片
					temp.setBackgroundResource(R.drawable.point_select);
				} else {
					temp.setBackgroundResource(R.drawable.point_unselect);
				}

			}
		}
		notifyDataSetChanged();
	}

	public List<Guest> getDatas() {
		return datas;
	}

	/**
	 * This is the list holding the dots on screen, so changing their backgrounds updates the
	 * indicator.
	 */
	public List<ImageView> getIndicators() {
		return indicators;
	}

	public int getIndicatorSize() {
		return CheckUtils.isNoEmptyList(indicators) ? indicators.size() : 0;
	}

	/**
	 * Receives the image URL, name and intro of a tapped guest.
	 */
	public interface GuestClickCallBack {
		public void guestItemClick(String imgUrl, String name, String desc);
	}

	public void setCallBack(GuestClickCallBack callBack) {
		this.callBack = callBack;
	}

	public GuestClickCallBack getCallBack() {
		return callBack;
	}


}
