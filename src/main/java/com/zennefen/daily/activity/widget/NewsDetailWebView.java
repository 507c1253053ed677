/*
 * A WebView for article body text; it adds only the two constructors.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 详情页正文WebView
 */
public class NewsDetailWebView extends WebView {

	public NewsDetailWebView(Context context) {
		super(context);
	}

	public NewsDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
