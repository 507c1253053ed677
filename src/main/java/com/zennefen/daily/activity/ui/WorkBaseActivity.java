/*
 * Base screen with a top bar. After the parent's onCreate, it looks up the left, title and right
 * views and the bar, makes the left view finish the screen, then calls the subclass hook
 * initTopTitle. The back and next show/hide overrides call the parent version and then mirror the
 * change on the left or right view. setTitle also writes the title view and makes it visible.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;

/**
 * 此Activity有个标题栏，左边有返回按钮，点击可结束当前Activity；右边按钮在 initTopTitle() 中设置.
 */
public abstract class WorkBaseActivity extends MActivity {
	public TextView top_left;
	public TextView top_title;
	public TextView top_right;
	public View top_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTitle runs after super.onCreate, so a subclass's initTopTitle runs inside the
		// subclass's own super.onCreate call, before the rest of that subclass's onCreate.
		super.onCreate(savedInstanceState);
		initTitle();
	}

	public void initTitle() {
		// If the layout lacks top_left, findViewById returns null and setting the listener below
		// throws.
		top_left = (TextView) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (TextView) findViewById(R.id.top_right);

		top_layout = findViewById(R.id.top_layout);
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initTopTitle();
	}

	/**
	 * 你可以在这里实现，右边按钮的显示修改
	 */
	public abstract void initTopTitle();

	/**
	 * 隐藏标题栏左侧按钮
	 */
	public void hideTopLeft() {
		// INVISIBLE keeps the button's space in the layout, unlike the _gone variants, which use
		// GONE.
		top_left.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏标题栏右侧按钮
	 */
	public void hideTopRight() {
		top_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏名字
	 */
	public void setTopTitle(String name) {
		top_title.setText(name);
	}

	@Override
	protected void back() {

	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		return null;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void hideBackBtn() {
		super.hideBackBtn();
		top_left.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void showBackBtn() {
		super.showBackBtn();
		top_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideBackBtn_gone() {
		super.hideBackBtn_gone();
		top_left.setVisibility(View.GONE);
	}

	@Override
	protected void hideNextBtn() {
		super.hideNextBtn();
		top_right.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void hideNextBtn_gone() {
		super.hideNextBtn_gone();
		top_right.setVisibility(View.GONE);
	}

	@Override
	public void showNextBtn() {
		super.showNextBtn();
		top_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		this.top_title.setText(title);
		this.top_title.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		this.top_title.setText(resId);
		this.top_title.setVisibility(View.VISIBLE);

	}

	@Override
	public void hideTopLayout() {
		top_layout.setVisibility(View.GONE);
	}

	public void showTopLayout() {
		top_layout.setVisibility(View.VISIBLE);
	}

}
