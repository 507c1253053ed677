/*
 * Runs a live room screen. The center view holds a title, a header image and a ViewPager whose
 * only page is a ChatRoomFragment2, and the bottom bar holds the comment, share and back controls.
 * Loading is driven by doGetDetailResponse, which parses the detail JSON, fills the title and
 * image, and records the live type and article id in LiveDataUtils. It then attaches the pager
 * adapter and, for a network response, posts changeState so the live starts once the fragment
 * exists. The isAlive flag, set in onResume and cleared in onStop and back, blocks pager setup
 * while the screen is not resumed.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.adapter.LiveGuestAdapter;
import com.zennefen.daily.activity.fragment.ChatRoomFragment2;
import com.zennefen.daily.activity.widget.RoundImageView;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.EnityUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.LiveDataUtils;
import com.zennefen.daily.utils.MLog;

import java.util.List;

public class LiveRoomActivity2 extends DetailActivity implements View.OnClickListener,LiveGuestAdapter.GuestClickCallBack {
	/**
	 * onActivityResult uploads a comment only when both this request code and the response code
	 * below match.
	 */
	public static final int COMMENT_EDIT_REQUEST_CODE = 10001;
	public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;
	
	private  TextView tvTitle;
	private ImageView titleImg;
	private View mediaView;
	
	private ViewPager pager;
	private LiveRoomPagerAdapter pagerAdapter;
	private ChatRoomFragment2 liveFragment;
	private RoundImageView guestHeader;
	private int mCurrentTab = 0;
	private ImageView btnBack;
	private ImageView btnShare;
	private RelativeLayout commentLayout;
	/**
	 * True from onResume until onStop or back(), and doGetDetailResponse skips the pager setup
	 * while it is false.
	 */
	private boolean isAlive = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			// Copies the tagId held by the base activity into LiveDataUtils, and logs any failure
			// so that creation still completes.
			LiveDataUtils.setTagId(tagId);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_comment_share:
				share();
				break;
			case R.id.comment_edit_layout:
				if (detail != null) {
					// Disables the comment bar so a second tap cannot open another editor;
					// onActivityResult enables it again whatever result comes back.
					v.setEnabled(false);
					comment(detail.getId(), "", "");

				}
				break;
			case R.id.live_room_new_sort:
				if(mCurrentTab != 0)
					pager.setCurrentItem(0);
				break;

			case R.id.live_room_hot_sort:
				if(mCurrentTab != 1)
					pager.setCurrentItem(1);
				break;
			case R.id.text_detail_back:
				back();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key gets handling here, and it goes through back(); super is not called
		// for any key.
		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				back();
				break;

			default:
				break;
		}
		return false;
	}
	
	@Override
	protected void back() {
		isAlive = false;
		try {
			// Stops a running live before leaving, and ignores any exception from stopping so that
			// forward() is still reached.
			if (liveFragment != null && liveFragment.isRunning()) {
				liveFragment.stopLive(false);
			}
		} catch (Exception e) {
		}
		forward();
	}

	@Override
	protected void next() {
		doCollect(btn_next);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isAlive = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isAlive = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();


	}
	public boolean isActivityAlive() {
	    return isAlive;
	}
	@Override
	protected View getCenterView() {

		// The pager adapter is created here but is only attached in doGetDetailResponse, after a
		// detail has loaded.
		View centerView = inflater.inflate(R.layout.live_room_layout2, null);
		tvTitle = (TextView) centerView.findViewById(R.id.live_room_titleTv);
		titleImg = (ImageView) centerView.findViewById(R.id.live_room_iv);
		mediaView = centerView.findViewById(R.id.live_room_video_layout);
		pager = (ViewPager) centerView.findViewById(R.id.live_room_pager);
		pagerAdapter = new LiveRoomPagerAdapter(getSupportFragmentManager());

		// The next-button slot serves as the collect button, and next() toggles collection through
		// it.
		changeNextImage(R.drawable.collect_btn_icon);
		setNextBtnSize(40, 40);
		initCollect(btn_next);
		return centerView;
	}

	@Override
	protected View getBottomView() {

		View bottomView = inflater.inflate(
				R.layout.news_detail_normal_bottom_live2, null);
		commentLayout = (RelativeLayout) bottomView
				.findViewById(R.id.comment_edit_layout);
		commentLayout.setOnClickListener(this);
		
		btnBack = (ImageView) bottomView.findViewById(R.id.text_detail_back);
		btnShare = (ImageView) bottomView.findViewById(R.id.text_comment_share);
		
		// The on-screen back button is hidden, so leaving goes through the hardware back key,
		// which also calls back().
		btnBack.setVisibility(View.GONE);
		
		setListener();
		
		return bottomView;
	}

	private void setListener(){
		btnShare.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	public class LiveRoomPagerAdapter extends FragmentPagerAdapter {

		public LiveRoomPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// Reuses liveFragment if it is already set, either from an earlier call or from
			// onAttachFragment after a restore. Any position other than 0 gives null, but getCount
			// limits the pager to position 0.
			Fragment f = null;
			if(position == 0){
				if(liveFragment == null){
					liveFragment = new ChatRoomFragment2();
					liveFragment.setArguments(addParams(position));
				}
				f = liveFragment;
			}
			return f;
		}


		@Override
		public int getCount() {
			return 1;
		}

		public Bundle addParams(int position){
			// The bundle stays empty for other types. For type "17" at position 0 it carries
			// news_type "4" and the current tagId.
			Bundle bundle = new Bundle();
			// only live type "17" passes arguments to the chat fragment
			if("17".equals(mType)){
				switch (position) {
					case 0:
						bundle.putString("news_type", "4");
						bundle.putString("tagid", tagId);
						break;

					default:
						break;
				}
			}
			return bundle;
		}

	}

	public int getCurrentTab(){
		return mCurrentTab;
	}

	/**
	 * After a restore the pager re-attaches its saved fragment without calling getItem, so the
	 * field is taken from here.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ChatRoomFragment2) {
			liveFragment = (ChatRoomFragment2) fragment;
		}
	}
	
	private void changeState(int currentTab) {
		try {
			// Starts the live only when a detail has loaded, the fragment exists and the live is
			// not already running, so repeated calls cannot restart it.
			if (!isDetailNull() && liveFragment != null ){
				if(!liveFragment.isRunning()){
					liveFragment.startLive();
				}
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}	
	
	@Override
	public void onShow(Bundle savedInstanceState) {

	}

	@Override
	public void doGetDetailResponse(String json,String operat, boolean isNet) {
		// The error code is computed before json is checked for null, and the body below is
		// skipped when json is null.
		int errorCode = NewsDetailManager.getInstance().errorCode(json, mNewsId);
		if(json != null) {
			if (errorCode == 0) {
				try{
					detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
					if (detail != null) {
						detail = EnityUtils.toNewsdetail(detail);
						initCollect(btn_next);
						tvTitle.setText(detail.getTitle());
						List<Media> medias = detail.getMedias();
						if (CheckUtils.isNoEmptyList(medias)) {
							int size = medias.size();
							// Each "img" media sets the same header view, so the last "img" entry
							// wins. A later "img" entry with an empty URL hides an image shown by
							// an earlier one.
							for (int i = 0; i < size; i++) {
								Media media = medias.get(i);
								if ("img".equals(media.getType())) {
									String url = media.getImg_url();
									if (CheckUtils.isNoEmptyStr(url)) {
										titleImg.setVisibility(View.VISIBLE);
										// The header is sized to the top-image width and the
										// height derived from that width, then center-cropped into
										// the box.
										int width = ImageUtils.getTopImageWidth(this);
										int height = ImageUtils.getSingImageHeight(width);
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
										titleImg.setLayoutParams(params);

										titleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
										ImageUtils.loadBitmapOnlyWifi(url, titleImg, isOnlyWifi, R.drawable.change_pic_default_muti_pic_big);
									} else {
										titleImg.setVisibility(View.GONE);
									}
								}
							}
						} else {
							String imgUrl = detail.getCover();
							if (CheckUtils.isNoEmptyStr(imgUrl)) {
								int width = ImageUtils.getTopImageWidth(this);
								int height = ImageUtils.getSingImageHeight(width);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
							}
						}
						
						
						// Resets the live state before storing the new live type and article id,
						// so values from an earlier room do not carry over.
						LiveDataUtils.clear();
						LiveDataUtils.setCurLiveType(mType);//保存当前直播类型
						LiveDataUtils.setCurArticleId(mNewsId);//保存当前稿件id
					}
				}catch (Exception e){
					MLog.printStackTrace(e);
				}
				
			}
			// This check uses the detail field rather than this response alone, so a detail kept
			// from an earlier response still lets the pager attach even when this one failed.
			if(!isDetailNull() && isActivityAlive()){
                pager.setAdapter(pagerAdapter);
                pager.setOffscreenPageLimit(0);
                btnShare.setEnabled(true);
                // The live is started only for error codes 0 or 1 from a network response, and a
                // cached response never starts it.
                if(((errorCode == 0)||( errorCode == 1 ))&&isNet){
					pager.setCurrentItem(0);
					// The pager creates ChatRoomFragment2 on its next layout, so the live starts after it.
					pager.post(new Runnable() {
						@Override
						public void run() {
							changeState(0);
						}
					});
                }
			}
		}
	}

	@Override
	public boolean isLoadingCacheNow() {
		return true;
	}

	@Override
	public void doSubscribeResponse(String flag,
			com.zennefen.daily.entry.Result result) {

	}


	@Override
	public void getDetailCommentsFinish(String json, String praise) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	public void comment(String commentid, String commentUserName, String commentUserId,String type){
		if(detail != null){
			// Only the comment id, tagId and type are sent to the editor. Nothing opens when no
			// detail has loaded.
			Intent intent = new Intent(getApplicationContext(), CommentEditActivity.class).putExtra("comment_id", commentid).
					putExtra("tagid", tagId).putExtra("type",type);
			startActivityForResult(intent, COMMENT_EDIT_REQUEST_CODE);
		}
	}

	public void comment(String commentid, String commentUserName, String commentUserId){
		// Delegates with an empty type.
		comment(commentid, commentUserName, commentUserId,"");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result, including a cancel, and undoes the disabling done when the
		// comment bar was tapped.
		commentLayout.setEnabled(true);
		if(requestCode == COMMENT_EDIT_REQUEST_CODE && resultCode == COMMENT_EDIT_RESPONSE_CODE){
			upLoadCommentContent(data.getStringExtra("comment_id"), data.getStringExtra("content"), data.getStringExtra("tagid"), data.getStringExtra("type"));
		}
	}


	public boolean isDetailNull(){
		return detail == null ? true : false;
	}

	@Override
	protected void share() {
		if(detail != null){
			// Skips the call when the dialog is already open, so the detail is not reset while it
			// is showing.
			if(!shareDialog.isShowing()){
				shareDialog.setNewsDetail(detail);
				shareDialog.show();
			}
		}
	}

	@Override
	public void guestItemClick(String imgUrl, String name, String desc) {
		ImageUtils.loadBitmapOnlyWifi(imgUrl, guestHeader, isOnlyWifi, R.drawable.sliding_account_avatar);
	}
	
}
