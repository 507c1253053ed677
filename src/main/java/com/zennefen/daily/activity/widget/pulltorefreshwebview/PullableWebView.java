/*
 * A WebView that tells a pull-to-refresh container when it may be pulled. Pulling down is allowed
 * only at the very top of the page. Pulling up is allowed only at the bottom of the content. After
 * more content loads, it scrolls down a fixed 60 dp so the new part comes into view.
 */
package com.zennefen.daily.activity.widget.pulltorefreshwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可下拉刷新、上拉加载的WebView
 */
public class PullableWebView extends WebView implements Pullable {

	/**
	 * 加载更多后向下滚动的距离(dp)
	 */
	private static final int LOAD_MORE_SCROLL_DP = 60;

	public PullableWebView(Context context) {
		super(context);
	}

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean canPullUp() {
		// getContentHeight is in CSS pixels, so it is multiplied by getScale to get screen pixels
		// before the view height is subtracted. Using >= instead of == allows for rounding past
		// the bottom.
		return getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
	}

	/**
	 * 加载更多后向下滚动，使新加载的内容显示出来
	 */
	public void scrollToPx() {
		// Converts dp to px with rounding: at density 2.0, 60 * 2.0 + 0.5 = 120.5, which the cast
		// truncates to 120.
		int px = (int) (LOAD_MORE_SCROLL_DP * getResources().getDisplayMetrics().density + 0.5f);
		scrollBy(0, px);
	}
}
