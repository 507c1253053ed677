/*
 * Hosts a single NewsFragment titled by the "name" extra. The whole intent bundle becomes the
 * fragment's arguments, the fragment is placed in the simple_fragment container, and its data is
 * refreshed one second after creation. Fragments swapped in later through changeFragment are added
 * to the back stack, while the first one is not.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.fragment.NewsFragment;
import com.zennefen.daily.utils.CheckUtils;

public class NewsSecondaryActivity extends MActivity {
	private FragmentManager fm;
	private NewsFragment newsFragment;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		initViews(bundle);

		// Posted on the main thread 1000 ms later, after the transaction committed in initViews
		// has had a chance to run.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				newsFragment.refreshData();
			}
		}, 1000);

	}

	private void initViews(Bundle bundle) {
		// The extras bundle must not be null; an empty name keeps the default title.
		this.name = bundle.getString("name");
		if (CheckUtils.isNoEmptyStr(name)) {
			this.setTitle(name);
		}
		this.hideNextBtn();
		newsFragment = new NewsFragment();
		newsFragment.setArguments(bundle);
		fm = getSupportFragmentManager();
		initFragment(newsFragment);
	}

	@Override
	protected void back() {
		this.finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.second_news_content, null);
	}

	// ---------------------------fragment management---------------------------//

	public void changeFragment(Fragment f) {
		changeFragment(f, false);
	}

	public void initFragment(Fragment f) {
		changeFragment(f, true);
	}

	private void changeFragment(Fragment f, boolean init) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.simple_fragment, f);
		// The initial fragment is kept off the back stack, so it cannot be popped; later
		// replacements can be.
		if (!init) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}
}
