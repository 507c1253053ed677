/*
 * A settings screen whose rows either toggle stored preferences or open other screens. The
 * WiFi-only image and push toggles read the current value from SettingManager, store the opposite
 * and swap the on/off icon; push also starts or stops the push service. The font-size row opens
 * FontSizeActivity for result and shows the label it returns. Cache clearing runs on a background
 * thread and refreshes the size label afterwards. The update check reuses one
 * CheckUpdateController.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.SettingAct;
import com.zennefen.daily.activity.controller.CheckUpdateController;
import com.zennefen.daily.base.FileCache;
import com.zennefen.daily.manager.PushSettingManager;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.FileUtils;

/**
 * 设置：字体大小、应用推荐、仅WiFi下载图片、推送、清除缓存、意见反馈、检查更新、关于我们
 */
public class SettingActivity extends MActivity implements View.OnClickListener {
	/**
	 * The request code checked in onActivityResult.
	 */
	private static final int FONT_SIZE_REQUEST_CODE = 1;

	/**
	 * Holds the screen's views. It is created in onCreate before initViews uses its getters.
	 */
	private SettingAct act;
	private CheckUpdateController updateController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = new SettingAct(this);
		initViews();
	}

	private void initViews() {
		hideNextBtn();
		setTitle(R.string.text_setting_title);

		// 字体大小：0 大，1 中，2 小
		int size = SettingManager.getFontSize(this);
		// Any stored value other than 0 or 2 shows medium, so an unexpected value still gets a
		// label.
		if (size == 0) {
			act.getmFontSizeTv().setText("大");
		} else if (size == 2) {
			act.getmFontSizeTv().setText("小");
		} else {
			act.getmFontSizeTv().setText("中");
		}

		if (SettingManager.getPushEnabled(this)) {
			// The push icon starts from the stored setting.
			act.getmPushImg().setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else {
			act.getmPushImg().setImageDrawable(getResources().getDrawable(R.drawable.off));
		}

		act.getmFontSizeBtn().setOnClickListener(this);
		act.getmClearCacheBtn().setOnClickListener(this);
		act.getmFeedbackBtn().setOnClickListener(this);
		act.getmUpdateBtn().setOnClickListener(this);
		act.getmAboutBtn().setOnClickListener(this);
		act.getmSwitchWifiImg().setOnClickListener(this);
		act.getmPushImg().setOnClickListener(this);
		// The recommendation row is looked up directly rather than through act.
		findViewById(R.id.rd_tuijian_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each view registered in initViews has its own case. Other ids do nothing.
		switch (v.getId()) {
		case R.id.contentSize:
			startActivityForResult(new Intent(this, FontSizeActivity.class), FONT_SIZE_REQUEST_CODE);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		case R.id.switchWifiImg:
			switchWifiImage();
			break;
		case R.id.pushImg:
			push();
			break;
		case R.id.clearCache:
			clearCache();
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		case R.id.update:
			// Created on the first tap and reused after that. It receives the progress layout.
			if (updateController == null) {
				updateController = new CheckUpdateController(this, progress_layout);
			}
			// Passes "unauto" as the mode string for this user-started check.
			updateController.getData("unauto");
			break;
		case R.id.rd_tuijian_rl:
			startActivity(new Intent(this, RecommendActivity.class));
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		default:
			break;
		}
	}

	/**
	 * 仅WiFi下载图片 开/关
	 */
	private void switchWifiImage() {
		// The new value is the opposite of the stored one. For example, stored true becomes false
		// and shows the off icon.
		boolean isOn = !SettingManager.getWifiDownloadImage(this);
		SettingManager.setWifiDownloadImage(isOn, this);
		if (isOn) {
			act.getmSwitchWifiImg().setImageDrawable(getResources().getDrawable(R.drawable.on));
		} else {
			act.getmSwitchWifiImg().setImageDrawable(getResources().getDrawable(R.drawable.off));
		}
	}

	/**
	 * 消息推送 开/关
	 */
	private void push() {
		// The branch is chosen from the stored value, not the icon. The preference, icon and push
		// service then change together.
		if (SettingManager.getPushEnabled(this)) {
			SettingManager.setPushEnabled(false, this);
			act.getmPushImg().setImageDrawable(getResources().getDrawable(R.drawable.off));
			PushSettingManager.stopPush(this);
		} else {
			SettingManager.setPushEnabled(true, this);
			act.getmPushImg().setImageDrawable(getResources().getDrawable(R.drawable.on));
			PushSettingManager.startPush(this);
		}
	}

	/**
	 * 删除缓存目录下的文件，完成后刷新缓存大小
	 */
	private void clearCache() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// Progress is shown on the UI thread before the delete starts.
				showProgress();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Deletion runs off the UI thread, in doInBackground.
				FileUtils.delAllFiles(FileCache.getCacheDirectory());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				hideProgress();
				// The size is recomputed after deletion rather than set to a fixed value.
				act.getmCacheSize().setText(FileUtils.getAutoCacheSize());
				toast("缓存已清除");
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The label changes only on RESULT_OK with a non-null "size" extra; otherwise the previous
		// text stays.
		if (requestCode == FONT_SIZE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			String size = data.getStringExtra("size");
			if (size != null) {
				act.getmFontSizeTv().setText(size);
			}
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.setting_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}
}
