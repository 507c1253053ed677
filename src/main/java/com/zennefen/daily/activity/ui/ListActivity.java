/*
 * Shows one channel's news list. The intent extras set the title and are passed unchanged as
 * arguments to a new NewsFragment in the news_fragment container, and a refresh is posted one
 * second later.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.fragment.NewsFragment;

/**
 * 频道新闻列表（专题、图集、链接及不展开的文章频道）
 * extras: path_dir, key, name, tagId, menu_type
 */
public class ListActivity extends LeftActivity {
	private NewsFragment newsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras may be absent, in which case the title keeps its layout text and the fragment
		// receives null arguments.
		Bundle bundle = getIntent().getExtras();
		tvTitle = (TextView) findViewById(R.id.title);
		if (bundle != null) {
			tvTitle.setText(bundle.getString("name"));
		}
		newsFragment = new NewsFragment();
		newsFragment.setArguments(bundle);
		// replace() runs on every onCreate, so after a recreate the new fragment takes the
		// container's place.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.news_fragment, newsFragment).commit();
		// 等fragment建好视图后刷新
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Runs 1000 ms after onCreate on the main thread. Nothing checks the fragment's
				// state, so the fixed delay is the only thing ordering this call after the
				// fragment is set up.
				newsFragment.refreshData();
			}
		}, 1000);
	}

	@Override
	public int getCenterView() {
		return R.layout.activity_news;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base class handles the click first, and the back id then closes with the exit
		// animation.
		if (v.getId() == R.id.back) {
			back();
		}
	}
}
