/*
 * Shows an ad page for a news detail in a WebView, with the detail screen's bottom bar of comment
 * box, comment count and share button. onShow reads the target URL from the JUMP_URL extra, sets
 * up the WebView, loads the URL and then starts the cached detail load. When doGetDetailResponse
 * gets the detail, it parses it and, for network replies, starts a comment-count request. If the
 * intent gave no URL, it loads the article's redirect URL instead. The bottom controls stay
 * disabled while detail is null.
 */
package com.zennefen.daily.activity.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HttpParseUtils;
import com.zennefen.daily.http.NetTask;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.utils.MLog;

/**
 * <p>
 * <b>Title：</b>AdWebActivity2.java
 * </p>
 * 
 * <p>
 * <b>Description: </b>详情页nvi里的广告详情类
 * </p>
 */
public class AdWebActivity2 extends DetailActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key for the page URL. If the extra is missing or empty, the article's redirect
	 * URL is used once the detail has loaded.
	 */
	public static final String JUMP_URL = "jump_url";
	private String jumpUrl;
	private WebView mWebview;
	private ProgressBar progressBar;
	private Button back_layout;

	private RelativeLayout editLayout;// 评论编辑框
	private TextView tvGoodNum;// 评论数
	private ImageView btnShare;// 分享

	@Override
	protected View getBottomView() {
		View bottomView = inflater.inflate(R.layout.news_detail_normal_bottom, null);
		editLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_edit_layout);// 评论
		tvGoodNum = (TextView) bottomView.findViewById(R.id.good_num);// 评论数
		btnShare = (ImageView) bottomView.findViewById(R.id.text_comment_share);// 分享

		editLayout.setOnClickListener(this);
		tvGoodNum.setOnClickListener(this);
		btnShare.setOnClickListener(this);

		return bottomView;
	}
	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.ad_web, null);
		return centerView;
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.ad_progress);
		back_layout = (Button) findViewById(R.id.btn_ad_back);
		
		mWebview = (WebView) findViewById(R.id.ad_web_act_webview);
		WebSettings websettings = mWebview.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setSaveFormData(false);
		websettings.setSavePassword(false);
		websettings.setSupportZoom(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js打开新窗
		websettings.setLoadsImagesAutomatically(true);
		websettings.setDomStorageEnabled(true);
		
		// Every link is loaded in this same WebView and the method returns true, so navigation
		// stays in this screen. This builds the history that goBack walks.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of going on, so a page with a certificate
				// problem is not shown.
				handler.cancel();
			}
		});
		
		mWebview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown and updated for each step below 100, and hidden once loading
				// reaches 100.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
			
			
			// Shows JavaScript confirm() as a native dialog. Returning true tells the WebView that
			// the OK or Cancel button will deliver the result.
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(AdWebActivity2.this).setTitle("").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).create().show();
				return true;
			}
			
		});
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		back_layout.setOnClickListener(this);
	}

	private void getIntentData() {
		jumpUrl = getIntent().getStringExtra(JUMP_URL);
	}
	/**
	 * 执行跳转动作调用
	 */
	private void jumpToJump(){
		// A null or empty URL is skipped. doGetDetailResponse calls this again after it may have
		// set jumpUrl from the detail.
		if(!TextUtils.isEmpty(jumpUrl)){
			mWebview.loadUrl(jumpUrl);
		}
	}
	
	/**
	 * Steps back through the WebView's history first. Only when there is no history left does the
	 * activity close, with the unhold/unfade animation.
	 */
	private void goBack(){
		if(mWebview.canGoBack()){
			mWebview.goBack();
		}else{
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
	}
	@Override
	protected void back() {
		super.back();
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_comment_share: // 分享
			share();
			break;
		case R.id.comment_edit_layout: // 评论
			if (detail != null) {
				// Disabled before the editor starts so that a second tap cannot open another
				// editor. onActivityResult turns it on again.
				editLayout.setEnabled(false);
				Intent i = new Intent(getApplicationContext(),
						CommentEditActivity.class);
				i.putExtra("comment_id", detail.getArticle().getId());
				i.putExtra("tagid", tagId);
				startActivityForResult(i, CommentsAct.COMMENT_EDIT_REQUEST_CODE);
			}
			break;
		case R.id.btn_ad_back: // 返回
			back();
			break;
		case R.id.good_num: // 查看评论
			if (detail != null) {
				// 打开评论列表
				jumpToCommentAct(mNewsId);
			}
			break;
		default:
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		editLayout.setEnabled(true);
		// The comment box is enabled again for every result, cancelled ones included. The comment
		// is uploaded only when both the request code and the edit response code match.
		if (requestCode == CommentsAct.COMMENT_EDIT_REQUEST_CODE && resultCode == CommentsAct.COMMENT_EDIT_RESPONSE_CODE) {
			upLoadCommentContent(data.getStringExtra("comment_id"), data.getStringExtra("content"), data.getStringExtra("tagid"));
		}
	}

	/**
	 * 按下返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and sent to back(), so it walks the WebView history
		// before leaving. Other keys get default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onShow(Bundle savedInstanceState) {
		// Order matters here: jumpUrl must be read and the WebView set up before jumpToJump can
		// load the page.
		hideNextBtn();
		getIntentData();
		initView();
		jumpToJump();
		
		doCacheLoaderTask();
	}
	
	@Override
	public void doGetDetailResponse(String json, String operat,	boolean isNet) {
		// 解析返回的数据
		int errorCode = NewsDetailManager.getInstance().errorCode(json,mNewsId);
		if (json != null) {
			if (errorCode == 0) {
				try {
					detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
					MLog.i("detail=" + detail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 请求获取评论数
			if ((errorCode == 0 || errorCode == 1)
					&& isNet) {
				NetTask task = new NetTask(this, 12);
				task.execute(mNewsId, tagId);
			}
		}
		// The article's redirect URL is used only when the intent gave no URL. If detail is still
		// null, jumpUrl stays empty and nothing loads.
		if(TextUtils.isEmpty(jumpUrl)){
			setUrl();
			jumpToJump();
		}
		
		// 设置是否可以点击
		setViewEnable(detail == null ? false : true);
	}

	private void setUrl(){
		if(detail != null){
			jumpUrl = detail.getArticle().getRedirect_url();
		}
	}
	
	/**
	 * 设置页面某些view的状态
	 */
	private void setViewEnable(boolean enable) {
		btnShare.setEnabled(enable);
		tvGoodNum.setEnabled(enable);
		editLayout.setEnabled(enable);
	}

	@Override
	public boolean isLoadingCacheNow() {
		return false;
	}


	@Override
	public void doSubscribeResponse(String url, Result result) {
	}
	/**
	 * 获取详情第一页评论数 解析后更新view
	 * @param json 数据
	 * @param operat 
	 */
	@Override
	public void getDetailCommentsFinish(String json, String operat) {
		if (!TextUtils.isEmpty(json)) {
			count = HttpParseUtils.parseCommentsCount(json,AdWebActivity2.this);
			// A count of "0" and an empty parse result both show blank text, so only a non-zero
			// count appears on the label.
			if (!TextUtils.isEmpty(count)) {
				if (count.equals("0")) {
					tvGoodNum.setText("");
				} else {
					tvGoodNum.setText(count);
				}
			} else {
				tvGoodNum.setText("");
			}
		}
	}
}
