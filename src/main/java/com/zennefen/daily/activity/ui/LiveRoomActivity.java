/*
 * Live room detail screen. Once the detail JSON arrives, doGetDetailResponse fills the title, top
 * image and guest strip, resets the shared LiveDataUtils state and attaches a two-page pager. The
 * pager adapter creates the live and chat fragments on demand, and onAttachFragment also captures
 * them. changeState starts the visible tab's fragment and stops the other one; it runs on a page
 * change, after an attach, and on each network detail response. isAlive gates the posted starts,
 * and both back and onDestroy stop both fragments. Comments go through CommentEditActivity, and
 * its result is passed to upLoadCommentContent.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.LiveGuestAdapter;
import com.zennefen.daily.activity.fragment.BaseLiveFragment;
import com.zennefen.daily.activity.fragment.ChatRoomFragment;
import com.zennefen.daily.activity.fragment.LiveRoomFragment;
import com.zennefen.daily.entry.Guest;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.EnityUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 直播间（news_type 9）：直播和聊一聊两个标签页，嘉宾列表。
 * <p/>
 * 直播页为 LiveRoomFragment（type "1"，轮询），聊一聊为 ChatRoomFragment（type "4"，进入时刷新一次）。
 */
public class LiveRoomActivity extends DetailActivity implements View.OnClickListener,
		LiveGuestAdapter.GuestClickCallBack {
	/**
	 * The request code must come back paired with COMMENT_EDIT_RESPONSE_CODE before
	 * onActivityResult uploads anything.
	 */
	private static final int COMMENT_EDIT_REQUEST_CODE = 10001;
	private static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

	/**
	 * The tab constants equal the pager positions, so getItem, the tab clicks and changeState all
	 * share the same indexes.
	 */
	private static final int TAB_LIVE = 0;
	private static final int TAB_CHAT = 1;

	private TextView tvTitle;
	private ImageView titleImg;
	private TextView tvLive;
	private TextView tvChat;
	private ViewPager pager;
	private LiveRoomPagerAdapter pagerAdapter;
	private LiveRoomFragment liveFragment;
	private ChatRoomFragment chatFragment;
	/**
	 * The pager's onPageSelected keeps this in step with the visible page, and changeState reads
	 * it after attaches and detail loads.
	 */
	private int mCurrentTab = TAB_LIVE;

	private ViewPager guestPager;
	private LinearLayout guestIndicator;
	private View guestDivider;
	private LiveGuestAdapter guestAdapter;
	private View guestDescLayout;
	private ImageView guestHeader;
	private TextView guestName;
	private TextView guestDesc;

	private ImageView btnShare;
	private RelativeLayout commentLayout;
	/**
	 * onResume 到 onStop/back 之间为 true
	 */
	private boolean isAlive = false;

	@Override
	public void onShow(Bundle savedInstanceState) {
		// Sets the tag id before any detail arrives; doGetDetailResponse clears LiveDataUtils and
		// sets it again.
		LiveDataUtils.setTagId(tagId);
	}

	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.live_room_layout, null);
		tvTitle = (TextView) centerView.findViewById(R.id.live_room_titleTv);
		titleImg = (ImageView) centerView.findViewById(R.id.live_room_iv);
		tvLive = (TextView) centerView.findViewById(R.id.live_room_new_sort);
		tvChat = (TextView) centerView.findViewById(R.id.live_room_hot_sort);
		pager = (ViewPager) centerView.findViewById(R.id.live_room_pager);
		tvLive.setOnClickListener(this);
		tvChat.setOnClickListener(this);

		guestPager = (ViewPager) centerView.findViewById(R.id.live_room_top_guest);
		guestIndicator = (LinearLayout) centerView.findViewById(R.id.live_guest_layout);
		guestDivider = centerView.findViewById(R.id.bottom_guest_line);
		guestDescLayout = centerView.findViewById(R.id.live_guest_desc_layout);
		guestHeader = (ImageView) centerView.findViewById(R.id.guest_pic);
		guestName = (TextView) centerView.findViewById(R.id.guest_name);
		guestDesc = (TextView) centerView.findViewById(R.id.guest_desc);
		centerView.findViewById(R.id.guest_del).setOnClickListener(this);
		// The adapter is given the indicator row and exposes its dots through getIndicators, which
		// the page listener below uses.
		guestAdapter = new LiveGuestAdapter(this, inflater, guestIndicator);
		guestAdapter.setCallBack(this);
		guestPager.setAdapter(guestAdapter);
		guestPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				List<ImageView> indicators = guestAdapter.getIndicators();
				// Only the dot at the selected position gets point_select and every other dot is
				// reset, so exactly one dot stays highlighted.
				for (int i = 0; i < indicators.size(); i++) {
					indicators.get(i).setBackgroundResource(i == position ? R.drawable.point_select : R.drawable.point_unselect);
				}
			}
		});

		// The adapter is created here but attached only in showPager, so neither fragment is built
		// until a detail exists.
		pagerAdapter = new LiveRoomPagerAdapter(getSupportFragmentManager());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Records the tab first, because showTab colours the labels from mCurrentTab
				// before changeState switches which fragment runs.
				mCurrentTab = position;
				showTab();
				changeState(position);
			}
		});

		changeNextImage(R.drawable.collect_btn_icon);
		setNextBtnSize(40, 40);
		initCollect(btn_next);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		View bottomView = inflater.inflate(R.layout.news_detail_normal_bottom_live, null);
		commentLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_edit_layout);
		btnShare = (ImageView) bottomView.findViewById(R.id.text_comment_share);
		commentLayout.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		return bottomView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_comment_share:
				share();
				break;
			case R.id.comment_edit_layout:
				// The view stays disabled until onActivityResult re-enables it, so further taps
				// cannot open a second edit screen.
				if (detail != null) {
					v.setEnabled(false);
					comment(detail.getId(), "", "");
				}
				break;
			case R.id.live_room_new_sort:
				// setCurrentItem fires onPageSelected, which updates mCurrentTab and the running
				// fragment; the guard skips a tap on the tab already shown.
				if (mCurrentTab != TAB_LIVE) {
					pager.setCurrentItem(TAB_LIVE);
				}
				break;
			case R.id.live_room_hot_sort:
				if (mCurrentTab != TAB_CHAT) {
					pager.setCurrentItem(TAB_CHAT);
				}
				break;
			case R.id.guest_del:
				guestDescLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private void showTab() {
		int red = getResources().getColor(R.color.share_red);
		int black = getResources().getColor(R.color.black);
		tvLive.setTextColor(mCurrentTab == TAB_LIVE ? red : black);
		tvChat.setTextColor(mCurrentTab == TAB_CHAT ? red : black);
	}

	/**
	 * 启动当前标签页的直播，停止另一页
	 */
	private void changeState(int currentTab) {
		try {
			// With no detail loaded, neither fragment is started or stopped.
			if (isDetailNull()) {
				return;
			}
			if (currentTab == TAB_LIVE) {
				// On a tab switch the other fragment is stopped with true, while leaving the
				// screen stops with false. Each start is skipped if that fragment is already
				// running.
				if (chatFragment != null && chatFragment.isRunning()) {
					chatFragment.stopLive(true);
				}
				if (liveFragment != null && !liveFragment.isRunning()) {
					liveFragment.startLive();
				}
			} else {
				if (liveFragment != null && liveFragment.isRunning()) {
					liveFragment.stopLive(true);
				}
				if (chatFragment != null && !chatFragment.isRunning()) {
					chatFragment.startChatLive();
				}
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	/**
	 * Stops both fragments; each one is skipped if it is null or not running.
	 */
	private void stopLive() {
		stopLive(liveFragment);
		stopLive(chatFragment);
	}

	private void stopLive(BaseLiveFragment fragment) {
		try {
			if (fragment != null && fragment.isRunning()) {
				fragment.stopLive(false);
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	/**
	 * Position 0 yields the live fragment and any other position yields chat. An instance already
	 * held in the fields, including one captured by onAttachFragment, is returned instead of a new
	 * one.
	 */
	public class LiveRoomPagerAdapter extends FragmentPagerAdapter {

		public LiveRoomPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			// The bundle is built on every call but attached only when a fragment is newly
			// created, with news_type "1" for live and "4" for chat.
			bundle.putString("tagid", tagId);
			if (position == TAB_LIVE) {
				if (liveFragment == null) {
					liveFragment = new LiveRoomFragment();
					bundle.putString("news_type", "1");
					liveFragment.setArguments(bundle);
				}
				return liveFragment;
			}
			if (chatFragment == null) {
				chatFragment = new ChatRoomFragment();
				bundle.putString("news_type", "4");
				chatFragment.setArguments(bundle);
			}
			return chatFragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	public void doGetDetailResponse(String json, String operat, boolean isNet) {
		// errorCode 0 means the detail can be parsed. Code 1 skips parsing but still lets a
		// network response restart the live tab.
		int errorCode = NewsDetailManager.getInstance().errorCode(json, mNewsId);
		// A null response returns before any view or state is touched.
		if (json == null) {
			return;
		}
		if (errorCode == 0) {
			try {
				detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
				if (detail != null) {
					detail = EnityUtils.toNewsdetail(detail);
					initCollect(btn_next);
					tvTitle.setText(detail.getTitle());
					showTopImage();
					showGuests(json);
					// LiveDataUtils is cleared and then given this room's tag, type and article
					// id, so it holds only these values.
					LiveDataUtils.clear();
					LiveDataUtils.setTagId(tagId);
					LiveDataUtils.setCurLiveType(mType);
					LiveDataUtils.setCurArticleId(mNewsId);
				}
			} catch (Exception e) {
				MLog.printStackTrace(e);
			}
		}
		// Pages show whenever some detail exists, even one from an earlier response, and the
		// activity is alive. Live starts only for network responses: a cached response with code 0
		// shows the pages without starting, and a network response with code 1 restarts the
		// current tab using the existing detail.
		if (!isDetailNull() && isActivityAlive()) {
			showPager();
			if ((errorCode == 0 || errorCode == 1) && isNet) {
				changeState(mCurrentTab);
			}
		}
	}

	/**
	 * 有详情后显示直播、聊一聊页面
	 */
	private void showPager() {
		// The adapter is attached only once, so later calls, such as from onResume, only re-enable
		// sharing.
		if (pager.getAdapter() == null) {
			pager.setAdapter(pagerAdapter);
			showTab();
		}
		btnShare.setEnabled(true);
	}

	/**
	 * 直播页面在 ViewPager 布局时才创建，创建后开始当前标签页的直播
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof LiveRoomFragment) {
			liveFragment = (LiveRoomFragment) fragment;
		} else if (fragment instanceof ChatRoomFragment) {
			chatFragment = (ChatRoomFragment) fragment;
		}
		// Posted rather than called directly so it runs after this attach callback returns. It is
		// dropped if the activity has stopped or gone back by then.
		if (fragment instanceof BaseLiveFragment) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (isActivityAlive()) {
						changeState(mCurrentTab);
					}
				}
			});
		}
	}

	/**
	 * 顶部图片：最后一张图片类型的媒体，没有则用封面
	 */
	private void showTopImage() {
		String url = null;
		List<Media> medias = detail.getMedias();
		if (CheckUtils.isNoEmptyList(medias)) {
			// The loop keeps overwriting url, so the last qualifying image wins: for [img A,
			// video, img B] the top image is B.
			for (int i = 0; i < medias.size(); i++) {
				Media media = medias.get(i);
				if (media != null && "img".equals(media.getType()) && CheckUtils.isNoEmptyStr(media.getImg_url())) {
					url = media.getImg_url();
				}
			}
		}
		// The cover is used only when no image media qualified, and an empty cover hides the view.
		if (url == null) {
			url = detail.getCover();
		}
		if (CheckUtils.isNoEmptyStr(url)) {
			titleImg.setVisibility(View.VISIBLE);
			int width = ImageUtils.getTopImageWidth(this);
			// The height is derived from the width given by ImageUtils, and the image is
			// center-cropped into that box.
			int height = ImageUtils.getSingImageHeight(width);
			titleImg.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
			titleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageUtils.loadBitmapOnlyWifi(url, titleImg, isOnlyWifi, R.drawable.change_pic_default_muti_pic_big);
		} else {
			titleImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 嘉宾列表：直播信息 data.guests [{img,name,intro}]
	 */
	private void showGuests(String json) {
		List<Guest> guests = null;
		try {
			// A missing "data" or "guests" leaves guests null, and parse errors are logged and
			// treated the same as an empty list.
			JSONObject data = new JSONObject(json).optJSONObject("data");
			JSONArray array = data == null ? null : data.optJSONArray("guests");
			if (array != null) {
				guests = new Gson().fromJson(array.toString(), new TypeToken<List<Guest>>() {
				}.getType());
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		// Only the empty branch hides the indicator row; otherwise its visibility is left to the
		// adapter.
		if (CheckUtils.isNoEmptyList(guests)) {
			guestPager.setVisibility(View.VISIBLE);
			guestDivider.setVisibility(View.VISIBLE);
			guestAdapter.setDatas(guests);
		} else {
			guestPager.setVisibility(View.GONE);
			guestIndicator.setVisibility(View.GONE);
			guestDivider.setVisibility(View.GONE);
		}
	}

	@Override
	public void guestItemClick(String imgUrl, String name, String desc) {
		// The guest_del click hides this panel again; its contents are replaced on each guest tap.
		guestDescLayout.setVisibility(View.VISIBLE);
		ImageUtils.loadBitmapOnlyWifi(imgUrl, guestHeader, isOnlyWifi, R.drawable.sliding_account_avatar);
		guestName.setText(name);
		guestDesc.setText(desc);
	}

	@Override
	public boolean isLoadingCacheNow() {
		return true;
	}

	@Override
	public void doSubscribeResponse(String flag, com.zennefen.daily.entry.Result result) {
	}

	@Override
	public void getDetailCommentsFinish(String json, String praise) {
	}

	public boolean isActivityAlive() {
		return isAlive;
	}

	public boolean isDetailNull() {
		return detail == null;
	}

	/**
	 * 评论或回复，type 为 "live" 时是直播回复
	 */
	public void comment(String commentid, String commentUserName, String commentUserId, String type) {
		if (detail != null) {
			// Only the comment id, tag id and type go into the intent.
			Intent intent = new Intent(getApplicationContext(), CommentEditActivity.class)
					.putExtra("comment_id", commentid).putExtra("tagid", tagId).putExtra("type", type);
			startActivityForResult(intent, COMMENT_EDIT_REQUEST_CODE);
		}
	}

	public void comment(String commentid, String commentUserName, String commentUserId) {
		// Passes an empty type, so the edit screen treats it as a plain comment rather than a live
		// reply.
		comment(commentid, commentUserName, commentUserId, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-enabled on any result, including a cancel, which undoes the disable done on click.
		commentLayout.setEnabled(true);
		if (requestCode == COMMENT_EDIT_REQUEST_CODE && resultCode == COMMENT_EDIT_RESPONSE_CODE) {
			// The comment id, content, tag id and type are read back from the edit screen's result
			// and uploaded together.
			upLoadCommentContent(data.getStringExtra("comment_id"), data.getStringExtra("content"),
					data.getStringExtra("tagid"), data.getStringExtra("type"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isAlive = true;
		// A detail loaded before a pause is still held, and showPager only re-enables sharing once
		// the adapter is set.
		if (!isDetailNull()) {
			showPager();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isAlive = false;
	}

	@Override
	protected void onDestroy() {
		// Fragments are stopped before the base teardown runs.
		stopLive();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as the back button, so live always stops before
			// leaving.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void back() {
		// Cleared before stopping, so a changeState still posted from onAttachFragment will not
		// restart a fragment.
		isAlive = false;
		stopLive();
		forward();
	}

	@Override
	protected void next() {
		// The next button is the collect button set up in getCenterView.
		doCollect(btn_next);
	}
}
