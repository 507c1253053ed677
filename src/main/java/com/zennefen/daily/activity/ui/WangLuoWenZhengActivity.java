/*
 * Shows the "latest" tab of the online-inquiry section. It highlights that tab, hosts a
 * NewsFragment in the wlwz_fragment container and refreshes it shortly after creation. The "ask"
 * and "mine" tabs start TiWenActivity or WoDeActivity with the same extras bundle and finish this
 * activity without animation, so moving between tabs replaces the page instead of stacking pages.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.fragment.NewsFragment;

/**
 * 网络问政 "最新" 页：问政频道的问题列表，底部可切换到 "提问"、"我的"
 * <p/>
 * 输入: path_dir、key、name、tagId、menu_type（同一组参数在三个页面之间传递）
 */
public class WangLuoWenZhengActivity extends LeftActivity implements View.OnClickListener {
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Expects the intent to carry extras. The "name" extra becomes the title, and the whole
		// bundle is passed on to the fragment and to the other tabs.
		bundle = getIntent().getExtras();
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(bundle.getString("name"));

		ImageView zuixinIv = (ImageView) findViewById(R.id.wlwz_zuixin_iv);
		zuixinIv.setImageResource(R.drawable.zuixin_hover);
		TextView zuixinTv = (TextView) findViewById(R.id.wlwz_zuixin_tv);
		zuixinTv.setTextColor(Color.rgb(188, 42, 42));

		// After a restore the fragment manager has already put the NewsFragment back.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.wlwz_fragment);
		// Reusing the fragment that was restored avoids adding a second NewsFragment on top of it
		// after a configuration change. Only a newly created fragment gets the arguments and a
		// transaction.
		final NewsFragment fragment = restored instanceof NewsFragment ? (NewsFragment) restored : new NewsFragment();
		if (fragment != restored) {
			fragment.setArguments(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.wlwz_fragment, fragment);
			ft.commit();
		}
		// commit 是异步的，等列表建好后再刷新
		new Handler().postDelayed(new Runnable() {
			public void run() {
				fragment.refreshData();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		// The parent's click handling runs first; only the two tab ids below are handled here.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.wlwz_tiwen_rl:
			intent = new Intent(this, TiWenActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			// Finishing right after starting the next tab keeps a single tab page on the back
			// stack. overridePendingTransition(0, 0) then makes the switch appear instant.
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.wlwz_wode_rl:
			intent = new Intent(this, WoDeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public int getCenterView() {
		// Layout id handed to LeftActivity. It must contain the tab views and the wlwz_fragment
		// container used above.
		return R.layout.wangluowenzheng_activity;
	}
}
