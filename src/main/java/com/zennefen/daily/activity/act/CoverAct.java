/*
 * Holds the cover page state for CoverPageActivity. The cover image and its layout are found once
 * in the constructor. Callers set and read the redirect details (type, url, id) and two
 * advertisement flags. The key and directory strings are fixed at construction and have getters
 * only, so every instance reports the same pair.
 */
package com.zennefen.daily.activity.act;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.CoverPageActivity;

public class CoverAct {
	/**
	 * The redirect type starts as the string "0" rather than null, so a caller that reads it
	 * before any setter runs still gets a value; url and id stay null until they are set.
	 */
	private String redirect_type = "0";
	private String redirect_url;
	private String redirect_id;

	private ImageView mCoverView;
	private RelativeLayout coverLayout;
	private boolean haveAdv;//是否请求到广告
	private boolean clickAdv;
	private String key="cover_key";
	private String pDir="cover_dir";
	private CoverPageActivity context;

	public CoverAct(CoverPageActivity context) {
		this.context = context;
		mCoverView = (ImageView) context.findViewById(R.id.cover);
		coverLayout = (RelativeLayout) context.findViewById(R.id.cover_layout);
        new AlphaAnimation(0.0f, 1.0f).setDuration(1500);
	}

	public CoverPageActivity getContext() {
		return context;
	}

	public ImageView getmCoverView() {
		return mCoverView;
	}

	public RelativeLayout getCoverLayout() {
		return coverLayout;
	}

	public String getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(String redirect_type) {
		this.redirect_type = redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public boolean isHaveAdv() {
		return haveAdv;
	}

	public void setHaveAdv(boolean haveAdv) {
		this.haveAdv = haveAdv;
	}

	public boolean isClickAdv() {
		return clickAdv;
	}

	public void setClickAdv(boolean clickAdv) {
		this.clickAdv = clickAdv;
	}

	public String getKey() {
		return key;
	}

	public String getpDir() {
		return pDir;
	}

	public String getRedirect_id() {
		return redirect_id;
	}

	public void setRedirect_id(String redirect_id) {
		this.redirect_id = redirect_id;
	}

	
}
