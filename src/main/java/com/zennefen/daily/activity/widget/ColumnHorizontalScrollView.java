/*
 * A horizontal strip of channel tabs that shows a right-edge shade image while more content lies
 * past the right edge. setParam supplies the content view, the shade and the screen width, and the
 * shade is re-evaluated there, after each layout and after each scroll.
 */
package com.zennefen.daily.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 频道标签的水平滚动条，右边还有未显示的标签时显示右侧阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	/** 标签内容布局 */
	private View ll_content;
	/** 右阴影 */
	private ImageView rightImage;
	/** 屏幕宽度 */
	private int mScreenWitdh = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置参数
	 */
	public void setParam(Activity activity, int mScreenWitdh, LinearLayout paramView,
			ImageView paramImageView, RelativeLayout rl_column) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		this.ll_content = paramView;
		this.rightImage = paramImageView;
		// Sets the shade right away, for the current scroll position.
		showShade(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showShade(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showShade(getScrollX());
	}

	/**
	 * 内容没有滚到最右边时显示右阴影
	 */
	private void showShade(int scrollX) {
		// Does nothing until setParam has supplied the views.
		if (ll_content == null || rightImage == null || activity == null) {
			return;
		}
		// Uses the screen width until this view has been measured.
		int width = getWidth() > 0 ? getWidth() : mScreenWitdh;
		// Example: content 900 px, view 480 px. At scrollX 420, 900 − 420 = 480, which is not more
		// than 480, so the shade hides. At scrollX 100, 800 is more, so it shows.
		if (ll_content.getWidth() <= width || ll_content.getWidth() - scrollX <= width) {
			rightImage.setVisibility(View.GONE);
		} else {
			rightImage.setVisibility(View.VISIBLE);
		}
	}
}
