/*
 * Shows the recommendation web page. onCreate enables JavaScript, keeps link navigation inside the
 * WebView and asks RecommendController to load the data; the controller reaches the WebView and
 * the empty-state view through the two getters.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.controller.RecommendController;

/**
 * 应用推荐：显示服务器给出的推荐网页
 */
public class RecommendActivity extends MActivity {
	private WebView webView;
	private View nullView;
	private RecommendController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		webView = (WebView) findViewById(R.id.detail_webview);
		nullView = findViewById(R.id.webview_null);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this same view and returns true to tell the WebView the
				// navigation is already handled.
				view.loadUrl(url);
				return true;
			}
		});
		// Created after the views are found, because until then both getters return null.
		controller = new RecommendController(this);
		controller.getData();
	}

	public WebView getWebView() {
		return webView;
	}

	public View getNullView() {
		return nullView;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.recommend_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}
}
