/*
 * Full-screen viewer for one Weibo image whose address comes from the "url" extra and is loaded
 * with FinalBitmap. Tapping the image or its surrounding layout closes the screen.
 */
package com.zennefen.daily.activity.mypub;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * 查看微博大图（extra "url"），点击图片关闭
 */
public class WeiboImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_large_image);
		ImageView picture = (ImageView) findViewById(R.id.weibo_large_picture);
		FinalBitmap.create(this).display(picture, getIntent().getStringExtra("url"));
		// Both the background layout and the picture close the viewer, so a tap anywhere on the
		// screen finishes it.
		findViewById(R.id.rv_large_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
