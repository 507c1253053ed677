/*
 * Gathers the settings screen's rows and toggles from the activity once, and shows two values
 * right away: the cache size text and the on or off picture for the wifi image option. Callers
 * attach listeners and handle taps through the getters; this class reacts to nothing itself.
 */
package com.zennefen.daily.activity.act;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.SettingActivity;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.utils.FileUtils;

public class SettingAct {
	private SettingActivity context;
	private ImageView mBackView;
	private LayoutInflater mInflater;
	private RelativeLayout mFontSizeBtn;//文本设置
	private RelativeLayout mClearCacheBtn;//清除缓存
	private RelativeLayout mFeedbackBtn;
	private RelativeLayout mUpdateBtn;//软件更新
	private RelativeLayout mAboutBtn;//关于软件
	private ImageView mSwitchWifiImg;//WIFI自动下载
	private LinearLayout mLinearLayout;
	private ImageView mPushImg;
	private boolean wifiAutoDl;
	private boolean wifiImg;
	private TextView mFontSizeTv;
	private TextView mCacheSize;
	
	private String downLoadUrl;
	private ProgressDialog dialog;
	
	public SettingAct(SettingActivity context) {
		this.context = context;
		// The inflater comes from the activity, so views inflated through getmInflater use that
		// activity's theme.
		mInflater = context.getLayoutInflater();
		mBackView = (ImageView)context.findViewById(R.id.back);
		mFontSizeBtn = (RelativeLayout)context.findViewById(R.id.contentSize);
		mClearCacheBtn = (RelativeLayout)context.findViewById(R.id.clearCache);
		mFeedbackBtn = (RelativeLayout)context.findViewById(R.id.feedback);
		mUpdateBtn = (RelativeLayout)context.findViewById(R.id.update);
		mAboutBtn = (RelativeLayout)context.findViewById(R.id.about);
		mSwitchWifiImg = (ImageView)context.findViewById(R.id.switchWifiImg);
		mFontSizeTv = (TextView) context.findViewById(R.id.fontSizeTv);
		mCacheSize = (TextView)context.findViewById(R.id.cache_size);
		// Appending an empty string turns whatever getAutoCacheSize returns into text, so setText
		// never treats the value as a resource id.
		mCacheSize.setText(FileUtils.getAutoCacheSize()+"");
		mPushImg = (ImageView)context.findViewById(R.id.pushImg);
		// The wifi image setting is read once here; nothing in this class reads it again, so
		// isWifiImg reports the value from when the screen was built.
		wifiImg = SettingManager.getWifiDownloadImage(context);
		 // true shows the on drawable and false the off drawable; this sets only the starting
		 // picture, and changing it later is left to callers that hold getmSwitchWifiImg.
		 if (wifiImg) {
		      mSwitchWifiImg.setImageDrawable(context.getResources().getDrawable(R.drawable.on));
		  } else {
			  mSwitchWifiImg.setImageDrawable(context.getResources().getDrawable(R.drawable.off));
		  }
			
	}

	public ImageView getmPushImg() {
		return mPushImg;
	}

	/**
	 * Replaces only the stored reference; the view found in the constructor is not changed or
	 * removed.
	 */
	public void setmPushImg(ImageView mPushImg) {
		this.mPushImg = mPushImg;
	}

	public SettingActivity getContext() {
		return context;
	}

	public ImageView getmBackView() {
		return mBackView;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public RelativeLayout getmFontSizeBtn() {
		return mFontSizeBtn;
	}

	public RelativeLayout getmClearCacheBtn() {
		return mClearCacheBtn;
	}

	public RelativeLayout getmFeedbackBtn() {
		return mFeedbackBtn;
	}

	public RelativeLayout getmUpdateBtn() {
		return mUpdateBtn;
	}

	public RelativeLayout getmAboutBtn() {
		return mAboutBtn;
	}

	public ImageView getmSwitchWifiImg() {
		return mSwitchWifiImg;
	}

	public LinearLayout getmLinearLayout() {
		return mLinearLayout;
	}

	public boolean isWifiAutoDl() {
		return wifiAutoDl;
	}
	
	public boolean isWifiImg() {
		return wifiImg;
	}

	public TextView getmFontSizeTv() {
		return mFontSizeTv;
	}

	public TextView getmCacheSize() {
		return mCacheSize;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public ProgressDialog getDialog() {
		return dialog;
	}

}
