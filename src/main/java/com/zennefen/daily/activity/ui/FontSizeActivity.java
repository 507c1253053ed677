/*
 * Shows three font size rows and keeps one of them marked as chosen. On creation, the stored size
 * index from SettingManager decides which row is marked. Each tap on a row redraws the marks and
 * saves the new index at once, so the setting is already stored before the screen closes. Leaving
 * by the title-bar back or the system back key returns RESULT_OK with a "size" label, read from
 * whichever check image is visible.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.manager.SettingManager;

public class FontSizeActivity extends MActivity implements View.OnClickListener {  
    private RelativeLayout mFontSize0View, mFontSize1View, mFontSize2View;
    private TextView mTv0, mTv1, mTv2;
    private ImageView mIv0, mIv1, mIv2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews(){
		hideNextBtn();
		setTitle(R.string.text_setting_fontsize);
		mFontSize0View = (RelativeLayout) findViewById(R.id.fontsize0);
		mFontSize0View.setOnClickListener(this);
		mFontSize1View = (RelativeLayout) findViewById(R.id.fontsize1);
		mFontSize1View.setOnClickListener(this);
		mFontSize2View = (RelativeLayout) findViewById(R.id.fontsize2);
		mFontSize2View.setOnClickListener(this);
		
		mTv0 = (TextView) findViewById(R.id.tv0);
		mTv1 = (TextView) findViewById(R.id.tv1);
		mTv2 = (TextView) findViewById(R.id.tv2);
		
		mIv0 = (ImageView) findViewById(R.id.select0);
		mIv1 = (ImageView) findViewById(R.id.select1);
		mIv2 = (ImageView) findViewById(R.id.select2);
		
		// Must run after the views are found, because reSetView writes to all six text and image
		// fields; an index other than 0, 1 or 2 leaves every row unmarked.
		int size = SettingManager.getFontSize(FontSizeActivity.this);
		reSetView(size);
	}
	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.font_size_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		 Intent intent = new Intent();
		 Bundle bundle = new Bundle();
		 // The visible check image is the only record of the choice here: index 0 maps to "大", 1
		 // to "中" and 2 to "小"; if no image is visible, the bundle carries no "size" entry.
		 if(mIv0.getVisibility()==View.VISIBLE){
			 bundle.putString("size", "大");
		 }else if(mIv1.getVisibility()==View.VISIBLE){
			 bundle.putString("size", "中");
		 }else if(mIv2.getVisibility()==View.VISIBLE){
			 bundle.putString("size", "小");
		 }
	     intent.putExtras(bundle);
	     setResult(RESULT_OK,intent);//设置回传结果
		 finish();
		 overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fontsize0:
			// The row is redrawn first and the index saved right away, so the choice persists even
			// if the caller ignores the returned result.
			reSetView(0);
			SettingManager.setFontSize(0);
			break;
		case R.id.fontsize1:
			reSetView(1);
			SettingManager.setFontSize(1);
			break;
		case R.id.fontsize2:
			reSetView(2);
			SettingManager.setFontSize(2);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		 // Gives the same result as back(); the intent names SettingActivity but is only handed to
		 // setResult, not started.
		 Intent intent = new Intent(FontSizeActivity.this,SettingActivity.class);
		 Bundle bundle = new Bundle();
		 if(mIv0.getVisibility()==View.VISIBLE){
			 bundle.putString("size", "大");
		 }else if(mIv1.getVisibility()==View.VISIBLE){
			 bundle.putString("size", "中");
		 }else if(mIv2.getVisibility()==View.VISIBLE){
			 bundle.putString("size", "小");
		 }
	     intent.putExtras(bundle);
	     setResult(RESULT_OK,intent);//设置回传结果
		 finish();
		 overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}
	
	private void reSetView(int size){
		// Every row is first reset to black and hidden before one is marked, so after each call
		// only the row for the given index is marked, or none for an unknown index.
		mTv0.setTextColor(getResources().getColor(R.color.black));
		mTv1.setTextColor(getResources().getColor(R.color.black));
		mTv2.setTextColor(getResources().getColor(R.color.black));
		mIv0.setVisibility(View.INVISIBLE);
		mIv1.setVisibility(View.INVISIBLE);
		mIv2.setVisibility(View.INVISIBLE);
		switch(size){
		case 0:
			mTv0.setTextColor(getResources().getColor(R.color.share_red));
			mIv0.setVisibility(View.VISIBLE);
			break;
		case 1:
			mTv1.setTextColor(getResources().getColor(R.color.share_red));
			mIv1.setVisibility(View.VISIBLE);
			break;
		case 2:
			mTv2.setTextColor(getResources().getColor(R.color.share_red));
			mIv2.setVisibility(View.VISIBLE);
			break;
		}
	}
}
