/*
 * Full-screen viewer for the image in the "url" extra. It adds a WebImageView that fills the
 * layout, loads it, and closes with a fade on a single tap or back. The static flag is true from
 * onCreate until back or onDestroy, and onDestroy releases the image view.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.WebImageView;

/**
 * 查看正文中的大图，单击关闭
 */
public class BigImageActivity extends BaseActivity implements WebImageView.WebImageViewTouchListener {

	/**
	 * 是否正在显示，防止网页重复打开
	 */
	public static boolean isActiving = false;

	private WebImageView webImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActiving = true;
		setContentView(R.layout.layout_big_image);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.webImageViewLayout);
		webImageView = new WebImageView(this, getIntent().getStringExtra("url"), this);
		// -1 is MATCH_PARENT, so the image view fills the layout in both directions.
		layout.addView(webImageView, -1, -1);
		webImageView.loadImage();
	}

	@Override
	public void onSingleTap(View image, float x, float y) {
		back();
	}

	@Override
	protected void back() {
		isActiving = false;
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_exit);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also cleared here, so the flag resets even when the activity ends without going through
		// back().
		isActiving = false;
		if (webImageView != null) {
			webImageView.releaseResource();
			webImageView = null;
		}
	}
}
