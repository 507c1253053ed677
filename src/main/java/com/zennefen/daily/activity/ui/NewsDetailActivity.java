/*
 * Shows one news article inside an embedded web view. Intent extras pick the article, and article
 * JSON arriving in doGetDetailResponse is rendered by loading a bundled HTML page and then calling
 * its renderHtml script; comments follow through a NetTask request and getDetailCommentsFinish.
 * Page script calls back through ForJsMethods, and calls that change the window (full screen,
 * windowed, share) are posted to the handler built in onShow so they run on the main thread. The
 * web view is created once, paused and resumed with the activity, and torn down on leaving, while
 * ad tracking URLs are fetched on a one-thread scheduler.
 */
package com.zennefen.daily.activity.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.AudioDetailView;
import com.zennefen.daily.activity.widget.NewsDetailWebView;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HtmlUtils;
import com.zennefen.daily.http.HttpParseUtils;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.http.IBindData;
import com.zennefen.daily.http.NetTask;
import com.zennefen.daily.manager.DetailsDispatcher;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.manager.NewsPraiseManager;
import com.zennefen.daily.utils.AudioUtils;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.PreferenceUtils;
import com.zennefen.music.audio.DDAudioManager;
import com.zennefen.music.entry.Music;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends DetailActivity implements
		IBindData, OnClickListener {
	private RelativeLayout editLayout;
	private NewsDetailWebView webView;
	private TextView tvGoodNum;
	private ImageView btnShare;
	private RelativeLayout webView_layout;
	private AudioDetailView audioView;
	private TextView tvFailure;
	private ProgressBar progressBar;
	/**
	 * Set by fullScreenMode and cleared by windowMode; back() reads it to decide between asking
	 * the page to leave full screen and leaving the activity.
	 */
	private boolean isFullScreen = false;
	/**
	 * Makes sure the comment request for an article is sent only once, because onPageFinished can
	 * run more than once; onNewIntent resets it for the next article.
	 */
	private boolean alreadyGetComments = false;
	private boolean isJumpingToBigImage = false;
	/**
	 * Created in onShow; ForJsMethods posts FULL_SCREEN_MODE, WINDOW_SCREEN_MODE and DO_JS_SHARE
	 * messages to it.
	 */
	private Handler handler;
	/**
	 * Name under which ForJsMethods is exposed to page script, so the page calls methods on a
	 * global object of this name.
	 */
	private static final String jsObj = "jsObj";

	@Override
	public void onShow(Bundle savedInstanceState) {
		// Reads the article extras before anything else depends on mNewsId or mType.
		initDate(getIntent());
		hideTopLayout();
		
		// Windowed reading ignores rotation; only fullScreenMode switches to sensor orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// For DO_JS_SHARE, arg1 carries the platform index set in ForJsMethods.share.
				switch (msg.what) {
				case FULL_SCREEN_MODE://全屏
					fullScreenMode();
					break;
				case WINDOW_SCREEN_MODE://半屏
					windowMode();
					break;
				case DO_JS_SHARE://执行分享 js 传过来参数 执行分享
					share(msg.arg1);
					break;

				}

			}
		};

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTopLayout();
		// initBottomView reads tagId, and initWebView needs webView_layout, which getCenterView
		// assigns.
		initBottomView();
		initWebView();
		
	}

	/**
	 * 全屏模式
	 */
	private void fullScreenMode(){
		// Hides every bar and lets the screen follow the device sensor, so the page can rotate to
		// landscape.
		hideTopLayout();
		hideTitleView();
		hideBottomView();
		isFullScreen = true;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}


	/**
	 * Message codes shared by ForJsMethods, which sends them, and the handler, which acts on them.
	 */
	public static final int FULL_SCREEN_MODE = 0;
	public static final int WINDOW_SCREEN_MODE = 1;
	public static final int DO_JS_SHARE = 2;


	/**
	 * 全屏切换半屏
	 */
	private void windowMode(){
		showTitleView();
		showBottomView();
		isFullScreen = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}

	@Override
	protected void next() {
		// The dialog is built for the current web view every time, but it is shown only once an
		// article has been parsed into detail.
		initSettingDialog(webView);
		if(detail!=null)
			showSettingDialog();
	}

	/**
	 * 初始化数据
	 *
	 * @param intent
	 */
	private void initDate(Intent intent) {
		// getExtras() must not be null here; a missing key just yields null.
		mType = intent.getExtras().getString("news_type");
		mNewsId = intent.getExtras().getString("news_id");
		tagId = intent.getExtras().getString("tagid");
		// Per-article preference key, e.g. id "123" reads "detail_123", with "0" when nothing is
		// stored.
		timestamp = PreferenceUtils.getStringPreference("detail_" + mNewsId, "0", this);
		initAudioView();
	}

	/**
	 * audio 初始化
	 */
	private void initAudioView() {
		// A null or non-numeric mType makes parseInt throw, which is caught and logged, leaving
		// the audio panel as it was.
		try {
			// Type 4 shows the audio panel and hides the bottom bar and the seek view; any other
			// type hides the panel and calls rePlay if the player is playing.
			if(Integer.parseInt(mType) == 4) {
				audioView.setVisibility(View.VISIBLE);
				initAudioListener();
				hideBottomView();
				seekView.setVisibility(View.GONE);
			} else {
				audioView.setVisibility(View.GONE);
				if(DDAudioManager.getInstance(App.getInstance()).isPlaying())
					DDAudioManager.getInstance(App.getInstance()).rePlay();
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	/**
	 * 初始动作监听 listener
	 */
	private void initAudioListener() {
		//更多
		audioView.getBtn_more().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more button does nothing until an article has loaded; next() only shows the
				// dialog in that case too.
				if(detail != null) {
					NewsDetailActivity.this.next();
				}
			}
		});
		
		//退出
		audioView.getBtn_back().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsDetailActivity.this.back();
			}
		});
		
		//分享
		audioView.getBtn_share().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});
		
		//评论
		audioView.getBtn_comment().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored until detail exists, so the comment screen never opens without an
				// article.
				if(detail != null)
					jumpToCommentAct(mNewsId);
			}
		});
		
		
	}

	/**
	 * 设置音频播放
	 */
	private void setAudioView() {
		// Replaces the player's queue with the tracks built from detail and starts from the first
		// one, position 0.
		if(detail != null) {
			ArrayList<Music> musicList = AudioUtils.getMusicList(detail);
			DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see the new article.
		setIntent(intent);
		initDate(intent);
		// Reset so the newly requested article fetches its own comments in doGetDetailResponse.
		alreadyGetComments = false;
		doCacheLoaderTask();
	}

	@Override
	protected View getCenterView() {
		// Caches the views that doGetDetailResponse switches between: web container, failure tip,
		// audio panel and progress bar.
		View centerView = inflater.inflate(R.layout.new_detail_center_view, null);
		webView_layout  = (RelativeLayout)centerView.findViewById(R.id.new_detail_center_view_web_layout);
		tvFailure = (TextView) centerView.findViewById(R.id.new_detail_center_view_fail_tip);
		audioView = (AudioDetailView) centerView.findViewById(R.id.new_detail_center_view_layout_mp3);
		progressBar = (ProgressBar) centerView.findViewById(R.id.default_progressbar);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		View bottomView = inflater.inflate(R.layout.news_detail_normal_bottom, null);
		editLayout = (RelativeLayout)bottomView.findViewById(R.id.comment_edit_layout);
		tvGoodNum = (TextView) bottomView.findViewById(R.id.good_num);
		btnShare = (ImageView) bottomView.findViewById(R.id.text_comment_share);
		// All three bottom views share this activity as listener and are told apart by id in
		// onClick.
		editLayout.setOnClickListener(this);
		tvGoodNum.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		return bottomView;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_comment_share:
			share();
			break;
		case R.id.comment_edit_layout:// 评论输入框
			if(detail!=null){
				// Disabled so a second tap cannot open another editor; onActivityResult enables it
				// again.
				editLayout.setEnabled(false);
				startActivityForResult(new Intent(getApplicationContext(),CommentEditActivity.class)
						.putExtra("comment_id", detail.getArticle().getId())
						.putExtra("tagid", tagId), CommentsAct.COMMENT_EDIT_REQUEST_CODE);
			}
			break;
		case R.id.good_num:
			if(detail!=null){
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
		// Enabled again for any result, including a cancel or another request code.
		editLayout.setEnabled(true);
		// Only a finished comment edit uploads; the editor returns the id, text and tag as extras.
		if(requestCode == CommentsAct.COMMENT_EDIT_REQUEST_CODE && resultCode == CommentsAct.COMMENT_EDIT_RESPONSE_CODE){
			upLoadCommentContent(data.getStringExtra("comment_id"),data.getStringExtra("content"),data.getStringExtra("tagid"));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Guarded so the view is built once; destroyWebView sets it back to null.
		if(webView == null) {
			webView = new NewsDetailWebView(mContext);
			// -1 by -1 is MATCH_PARENT for width and height, so the view fills the container.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
			webView_layout.addView(webView, lp);
			webView.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			//自动加载图片
			webSettings.setLoadsImagesAutomatically(true);
			//渲染线程优先级设为高
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			//有网络的时候使用 LOAD_DEFAULT
			//无网络状态优先使用缓存中的数据
			if(DeviceParameter.isNetworkConnected()) {
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			//缩放到屏幕大小
			webSettings.setLoadWithOverviewMode(true);
			//启用缓存
			webSettings.setAppCacheEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// Without this, the page's calls to the jsObj object would find nothing.
			webView.addJavascriptInterface(new ForJsMethods(), jsObj);
			// First load of the article, once the web view exists to receive it.
			doCacheLoaderTask();
		}
	}

	/**
	 * 销毁 webView
	 */
	private void destroyWebView() {
		if(webView != null) {
			// A blank page first ends page scripts and media, then the clients are detached so no
			// further page callbacks reach this activity before destroy.
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
			// Setting null makes the null checks in onResume, onPause, doGetDetailResponse and
			// getDetailCommentsFinish skip the dead view.
			webView = null;
			if(webView_layout !=null){
				webView_layout.removeAllViews();
			}
		}
	}

	//通过反射恢复 webView
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// WebView.onResume is called by reflection; any failure is printed and ignored.
			if(null != webView)
				webView.getClass().getMethod("onResume").invoke(webView, (Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//停止播放声音
		try {
			if(null != webView) {
				// Pauses the web view, then calls the page's wakeupVideo script.
				webView.getClass().getMethod("onPause").invoke(webView, (Object[])null);
				webView.loadUrl("javascript:wakeupVideo()");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyWebView();
		// Stops the ping scheduler along with the activity.
		mSendLogScheduler.shutdown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key goes through back(); the method returns false for all keys and does not
		// call super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	@Override
	protected void back() {
		super.back();
		// In full screen the page is asked to exit full screen and the activity stays; otherwise
		// it leaves and frees the web view.
		if(isFullScreen){
			webView.loadUrl("javascript:exitFullSrceen()");
		}else{
			forward();
			destroyWebView();
		}
	}


	/** loader http  request response */
	@Override
	public void doGetDetailResponse(final String json,final String operatStr,final boolean isNet) {
		// The loading state is cleared whatever the result, even for empty JSON, which skips every
		// branch below.
		progressBar.setVisibility(View.GONE);
		webView_layout.setVisibility(View.VISIBLE);
		tvFailure.setVisibility(View.GONE);
		// 0 means new article content to render, 1 means the content is unchanged so only comments
		// are refreshed, and -1 means failure.
		final int errorCode = NewsDetailManager.getInstance().errorCode(json,mNewsId);
		if(!TextUtils.isEmpty(json)){
			if(errorCode == 0){// success
				//初始化web view
				if(webView == null) return;
				
				// The template is loaded first; the JSON is passed in onPageFinished, because
				// renderHtml only exists once that page has loaded.
				webView.loadUrl("file:///android_asset/new_detail/index.html");
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Local asset pages stay in the web view; any other link is handed to an
						// external ACTION_VIEW handler, and a missing handler is only logged.
						if(isLocalAssetUrl(url)) {
							view.loadUrl(url);
							return false;
						}
						if(url != null) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							} catch (ActivityNotFoundException e) {
								MLog.printStackTrace(e);
							}
						}
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						MLog.d("渲染详情页面");
						String newOperateStr = operatStr;
						// For tags that hide the bottom bar, the operation JSON gets noPraise "1";
						// if it does not parse, the original string is used.
						if(isHideBottom() && CheckUtils.isNoEmptyStr(operatStr)) {
							//"noPraise" 为 1 不显示支持和反对
							try {
								JSONObject object = new JSONObject(operatStr);
								object.put("noPraise", "1");
								newOperateStr = object.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						//仅wifi下载图片时，非wifi下图片点击才加载
						HtmlUtils.setImgMode(webView, !isOnlyWifi || ImageUtils.isWifi());
						// Both strings are pasted in raw as script arguments, so they must be
						// valid script literals such as JSON objects, e.g.
						// renderHtml({...},{...}).
						webView.loadUrl("javascript:renderHtml("+json +","+newOperateStr+")");
						//渲染完成之后重新设置字体大小
						HtmlUtils.setTextSize(webView, mTextSize);
						//渲染完成后加载评论
						if(isNet&&!alreadyGetComments){
							alreadyGetComments = true;
							MLog.d("渲染评论   需更新正文数据");
							//加载 评论
							new NetTask(NewsDetailActivity.this,12).execute(mNewsId,tagId);
						}
					}
				});
				try {
					// If parsing throws, detail keeps its previous value.
					detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(errorCode == 1){//not refresh data
				if(isNet) {
					MLog.d("渲染评论   不需更新正文数据");
					new NetTask(NewsDetailActivity.this,12).execute(mNewsId,tagId);
				}
			} else if(errorCode == -1){//fail data
				detail = null;
				tvFailure.setVisibility(View.VISIBLE);
				webView_layout.setVisibility(View.GONE);
			}

		}
		try {
			// Network results for type 4 start playback; a non-numeric mType is caught and logged.
			if(isNet && Integer.parseInt(mType) == 4) {
				setAudioView();
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	private static boolean isLocalAssetUrl(String url) {
		if(url == null) return false;
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		return "file".equalsIgnoreCase(uri.getScheme()) && path != null
				&& path.startsWith("/android_asset/") && !path.contains("..");
	}

	public String getRnd() {
		// Math.random() is in [0,1), so the result is 0 to 99999999 with no padding, e.g. 0.01234
		// gives "1234000".
		int ran=(int)(Math.random()*100000000);// 8位以内的随机数取整
		String   ret = String.format("%d", ran);// 把上面产生的随机数导入到指定的字符串中
		return ret;
	}

	public String setUrl(String url){
		// Every "[rnd]" gets the same single value, e.g. "a?r=[rnd]&s=[rnd]" becomes
		// "a?r=42&s=42".
		return url.replace("[rnd]", getRnd());
	}

	
	
	
	/**
	 * One thread, so pings run one at a time in the order they were scheduled.
	 */
	private ScheduledExecutorService mSendLogScheduler = Executors
			.newScheduledThreadPool(1);
	
	public void sendAdStatistics(String url){
		if (!TextUtils.isEmpty(url)) {
			// Takes a comma-separated list; empty pieces are skipped, e.g. "u1,,u2" sends two
			// pings.
			String []urls = url.split(",");
			if (urls.length > 0) {
				for (int i = 0; i < urls.length; i++) {
					final String s = urls[i];
					if (!TextUtils.isEmpty(s)) {
						// Each URL gets its own random value and is scheduled with no delay.
						mSendLogScheduler.schedule(new PingUrlRunnable(setUrl(s)), 0, TimeUnit.SECONDS);
					}
				}
			}
		}
	}
	
	
	
	public class PingUrlRunnable implements Runnable {
		private String url;

		public PingUrlRunnable(String u) {
			url = u;
		}

		@Override
		public void run() {
			// Sends a GET, ignores the response, prints any error and shuts the client down in
			// every case.
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(url);
				httpClient.execute(httpGet);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	@Override
	public void doSubscribeResponse(final String flag, final Result result) {
	}

	@Override
	public boolean isLoadingCacheNow() {
		// Always false.
		return false;
	}

	@Override
	public void getDetailCommentsFinish(final String json,final String praise) {
		if(!TextUtils.isEmpty(json)){
			if(webView != null) {
				// Each "%" becomes "%25" so a literal percent sign is not read as an escape in the
				// javascript: URL.
				webView.loadUrl("javascript:renderNewcomment("+json.replace("%", "%25")+","+praise+")");
			}
			// count is updated even when the web view is gone, so the labels below stay current.
			count = HttpParseUtils.parseCommentsCount(json, NewsDetailActivity.this);
			//更新控件显示的评论数量
			if(!TextUtils.isEmpty(count)){
				// A count of "0" or an empty count blanks both the bottom bar label and the audio
				// panel label.
				if(count.equals("0")){
					this.tvGoodNum.setText("");
					audioView.getBtn_comment().setText("");
				}
				else{
					this.tvGoodNum.setText(count);
					audioView.getBtn_comment().setText(count);
				}
			} else {
				audioView.getBtn_comment().setText("");
				this.tvGoodNum.setText("");
			}
		}
	}
	

	/**
	 * 供网页 js 调用的接口
	 */
	class ForJsMethods{

		// js 分享 根据平台设置分享类型
		@JavascriptInterface public void share(String plat){
			// Runs on a web view thread, so the share is posted to the main-thread handler; an
			// unknown name leaves arg1 at 0, the same as the second name checked.
			Message msg = handler.obtainMessage(DO_JS_SHARE);
			if("weibo".equals(plat)) {
				msg.arg1 = 2;
			} else if("wxsession".equals(plat)) {
				msg.arg1 = 0;
			} else if("wxtimeline".equals(plat)) {
				msg.arg1 = 1;
			} else if("qq".equals(plat)) {
				msg.arg1 = 3;
			}
			handler.sendMessage(msg);
		}

		@JavascriptInterface public void printLog(String data){
			// Logs page text at error level under the tag "test".
			Log.e("test", data);
		}
		
		// 点击搜索接口
		@JavascriptInterface public void searchKeyword(String keyWord){
			startActivity(new Intent(NewsDetailActivity.this,SearchActivity.class).putExtra("keyword", keyWord));
			NewsDetailActivity.this.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}

		//相关 文章
		@JavascriptInterface public void relatedNews(String newsId,String tagId , String type) {
			// Passes the current title, or "" when no article has loaded.
			DetailsDispatcher.excute(NewsDetailActivity.this, newsId,type,tagId
					,NewsDetailActivity.this.getActivityType(),detail == null ? "" : detail.getArticle().getTitle());
		}

		@JavascriptInterface public void userSurvey(String selectedVotes) {
			// Sends nothing unless there are votes and a loaded article; NetTask 8 gets the
			// article id, tag and votes.
			if (!TextUtils.isEmpty(selectedVotes) && detail != null) {
				new NetTask(NewsDetailActivity.this, 8)
						.execute(detail.getArticle().getId(),
								tagId, selectedVotes);
			}
		}

		@JavascriptInterface public void comment(final String id){
			startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class).putExtra("comment_id", id).putExtra("tagid", tagId), CommentsAct.COMMENT_EDIT_REQUEST_CODE);
		}

		@JavascriptInterface public void praise(final String id ,final String flag){
			new AsyncTask<Void, Void, Boolean>(){
				@Override
				protected Boolean doInBackground(Void... params) {
					// Runs in the background; success means a result whose code is "0".
					Result result = new HttpRequestUtils().topOrStep(NewsDetailActivity.this, id, flag, tagId);
					return result == null || !"0".equals(result.getCode()) ? false: true;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if(flag.equals("0") && result) {

					} else if(flag.equals("1") && result && detail != null) {
						String filePath = FileUtils.getFileUrl("praise_record", detail.getArticle().getId());
						String praises = (String) FileUtils.unserializeObject(filePath);
						if(TextUtils.isEmpty(praises)) {
							FileUtils.serializeObject(filePath, id);
						} else {
							FileUtils.serializeObject(filePath, new StringBuffer(praises).append(",").append(id).toString());
						}
					}
				}
			}.execute();
		}

		/**
		 * 停止播放音频
		 */
		@JavascriptInterface public void stopAudio() {
			// Pauses only when the player is playing.
			if(DDAudioManager.getInstance(mContext).isPlaying()) {
				DDAudioManager.getInstance(mContext).pause();
			}
		}


		@JavascriptInterface public void playVideo(final String url) {
			MLog.s("URL:"+url);
			Intent intent = new Intent(NewsDetailActivity.this,VideoViewActivity.class);
			intent.putExtra("video_url", url);
			intent.putExtra("video_title", detail == null ? "" : detail.getArticle().getTitle());
			startActivity(intent);
		}

		@JavascriptInterface public void sendClkData(final String redirectType, final String jumpUrl, final String url) {
			// The id comes from detail's web_view entry, or null before an article loads; the ad
			// screen always gets news_type "1".
			String id = detail == null ? null : detail.getWeb_view().getId();
			Intent intent=new Intent(NewsDetailActivity.this,AdWebActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putString("news_id",id);
			bundle.putString("news_type","1");
			bundle.putString("jump_url",jumpUrl);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			// The tracking URLs are pinged after the ad screen is started.
			sendAdStatistics(url);


		}

		@JavascriptInterface public void sendImpData(final String url) {
			sendAdStatistics(url);
		}

		@JavascriptInterface public void checkBigPic(String url) {
			// The static flag is set before launching, and while it stays true further taps are
			// ignored.
			if(!BigImageActivity.isActiving) {
				BigImageActivity.isActiving = true;
				Intent intent = new Intent(getApplicationContext(), BigImageActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}

		@JavascriptInterface public void fullScreenMode() {
			// Posted to the handler so the view changes run on the main thread.
			Message msg = handler.obtainMessage(FULL_SCREEN_MODE);
			handler.sendMessage(msg);
		}

		@JavascriptInterface public void windowScreenMode() {
			Message msg = handler.obtainMessage(WINDOW_SCREEN_MODE);
			handler.sendMessage(msg);
		}

		
		/**
		 * 文章点赞
		 */
		@JavascriptInterface public void praiseArticle(final String newsId, final int flag) {
			// Records mNewsId and sends NetTask 14 with mNewsId and mType, the activity's own
			// values.
			NewsPraiseManager.getInstance().add(mNewsId);
			new NetTask(NewsDetailActivity.this, 14)
						.execute(mNewsId, mType);
		}
		
		
		@JavascriptInterface public void toast(String msg){
			// Only logs the text.
			MLog.i("toast:"+msg);
		}
		
	}

	/**
	 * 指定栏目隐藏底部栏
	 */

	public void initBottomView() {
		// Runs from onCreate, so it depends on tagId already being set.
		if(isHideBottom()) {
			hideBottomView();
		}
	}
	
	public boolean isHideBottom() {
		// Exact string match on tag "13" or "14"; a null tagId gives false.
		return "13".equals(tagId) || "14".equals(tagId);
	}


}
