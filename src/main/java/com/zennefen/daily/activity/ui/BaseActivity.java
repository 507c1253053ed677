/*
 * Base for the app's activities: it re-applies the saved night-mode setting on every resume and
 * offers toast, network-check and back helpers. Night mode is an overlay view added on top of the
 * window's content frame and removed again for day mode.
 */
package com.zennefen.daily.activity.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.SeekView;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.IntentUtils;

/**
 * 所有activity的基类
 */
public class BaseActivity extends FragmentActivity {
	protected TextView tvTitle;
	// 全局音频播放条
	protected SeekView seekView;
	// 夜间模式遮罩
	private View nightView;

	@Override
	protected void onResume() {
		super.onResume();
		// 每个界面按保存的设置显示夜间模式
		setNightOrLightMode(SettingManager.getNightMode(this));
	}

	/**
	 * 根据音频播放状态显示或隐藏播放条
	 */
	public void initSeekView() {
		if (seekView != null) {
			seekView.refresh();
		}
	}

	public void toast(int resourceId) {
		IntentUtils.displayMsg(resourceId, this);
	}

	public void toast(String msg) {
		IntentUtils.displayMsg(msg, this);
	}

	/**
	 * 检查网络
	 */
	public void checkNewWork() {
		if (!DeviceParameter.isNetworkConnected()) {
			IntentUtils.displayMsg(R.string.error_web_notify_text, this);
		}
	}

	/**
	 * 返回
	 */
	protected void back() {
		finish();
	}

	/**
	 * 当前界面所属的报纸(列表参数"type")
	 */
	public String getActivityType() {
		// Returns null when there is no intent or no "type" extra.
		if (getIntent() == null) {
			return null;
		}
		return getIntent().getStringExtra("type");
	}

	/**
	 * 切换夜间/日间模式：夜间在界面上盖一层半透明遮罩
	 */
	public void setNightOrLightMode(boolean isNightMode) {
		// android.R.id.content is the frame that holds the set content view, and adding the
		// overlay last makes it draw above everything. Returns without change if that frame isn't
		// found.
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		if (isNightMode) {
			if (nightView == null) {
				nightView = new View(this);
				nightView.setBackgroundColor(getResources().getColor(R.color.night_mode));
				// Neither clickable nor focusable, so touches and focus pass through to the views
				// below.
				nightView.setClickable(false);
				nightView.setFocusable(false);
			}
			// The overlay is created once and reused. The parent check avoids adding it twice,
			// since addView throws for a view that already has a parent.
			if (nightView.getParent() == null) {
				content.addView(nightView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
		} else if (nightView != null && nightView.getParent() != null) {
			((ViewGroup) nightView.getParent()).removeView(nightView);
		}
	}
}
