/*
 * Shows one news item's comments in a WebView page, switching between a newest list (request tag
 * 6) and a hot list (tag 7). Requests go out through NetTask with this activity as the IBindData
 * receiver. bindData sends each result either to showRefreshData, which reloads comment.html and
 * renders once the page finishes, or to showLoadMoreData, which injects more comments into the
 * page already shown. The page reaches back through the jsObj bridge to open the comment editor,
 * send praise votes and ask for further pages, and mCurrentTab decides which tag each refresh or
 * page request uses. Swiping right on the list closes the activity.
 */
package com.zennefen.daily.activity.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.pulltorefreshwebview.PullToRefreshLayout;
import com.zennefen.daily.activity.widget.pulltorefreshwebview.PullableWebView;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.http.IBindData;
import com.zennefen.daily.http.NetTask;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.TimeUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @category 评论列表
 */
public class CommentsAct extends MActivity implements IBindData, View.OnClickListener {

	/**
	 * Request code for both ways of opening CommentEditActivity, from the bottom bar and from the
	 * page's comment call; onActivityResult matches it.
	 */
	public static final int COMMENT_EDIT_REQUEST_CODE = 10001;
	/**
	 * Result code the editor must return for onActivityResult to submit the edited comment.
	 */
	public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

	/**
	 * Intent extra keys read by getIntentData.
	 */
	public static final String NEWS_ID = "news_id";
	public static final String NEWS_TITLE = "news_title";
	public static final String NEWS_TIME = "news_time";
	public static final String NEWS_TAGID = "tagid";
	public static final String NEWS_COMMENT_COUNT = "comment_count";

	/**
	 * Name under which ForJsMethods is exposed to the page's JavaScript.
	 */
	private static final String jsObj = "jsObj";

	private TextView tvTitle;// 标题
	private TextView tvTime;// 时间
	private TextView tvEmptyTxt;
	private PullableWebView webView;// 内容
	private PullToRefreshLayout layout;
	private LinearLayout mArrowNewView;
	private LinearLayout mArrowHotView;
	private TextView mNewView;
	private TextView mHotView;

	/**
	 * Horizontal distance in pixels between the two sort arrows, set in init and used by moveTab
	 * as the slide length.
	 */
	private int dimens;
	private RelativeLayout editLayout;

	/**
	 * Filled from intent extras in getIntentData; each may end up null there except commentCount,
	 * which falls back to "0".
	 */
	String newsId = "", title = "", time = "", tagid = "", commentCount = "";
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideNextBtn();
		hideTopLayout();
		
		getIntentData();
		init();

		doGetCommentsListRequest(newsId, 6, "", tagid);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(int tag, Object object) {
		// The result map carries maxid, jsonstr and praise; an empty maxid marks a first page, a
		// non-empty one a further page.
		HashMap<String, String> m = (HashMap<String, String>) object;
		String maxId = m.get("maxid");
		String jsonStr = toJsonLiteral(m.get("jsonstr"));
		String praise = m.get("praise");

		// praise is wrapped in an object so the page always gets an object literal, with "" when
		// no praise data came back.
		JSONObject object2 = new JSONObject();
        try {
			if (TextUtils.isEmpty(praise)) {
				object2.put("praise", "");
			} else {
				object2.put("praise", praise);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty maxid routes to a full reload; otherwise the new comments are appended to the
		// page already shown.
		if (TextUtils.isEmpty(maxId)) {
			showRefreshData(tag, jsonStr, object2.toString());
		} else {
			showLoadMoreData(tag, jsonStr, object2.toString());
		}
	}

	/**
	 * Null or empty input comes back unchanged. An object or array is re-serialized from the
	 * parsed value, its % signs written as %25 because the javascript: URL is percent-decoded
	 * before it runs. Anything else, including a parse failure or a bare number, becomes "", which
	 * the callers treat as no data.
	 */
	private static String toJsonLiteral(String json) {
		if (TextUtils.isEmpty(json)) {
			return json;
		}
		try {
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return value.toString().replace("%", "%25");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Gives the comment count as a JavaScript literal: " 12 " becomes 12, while text that is not a
	 * whole number, such as "1.2k", becomes the quoted string "1.2k", so the injected call stays
	 * well formed either way.
	 */
	private String commentCountLiteral() {
		try {
			return String.valueOf(Long.parseLong(commentCount.trim()));
		} catch (Exception e) {
			return JSONObject.quote(commentCount);
		}
	}
	
	private void showRefreshData(int tag, final String jsonStr, final String praises) {
		// An empty jsonStr, from no data or a failed parse in toJsonLiteral, shows the empty text
		// and stops the refresh without touching the page.
		if (!TextUtils.isEmpty(jsonStr)) {
			tvEmptyTxt.setVisibility(View.GONE);
			layout.refreshFinish(0);
			// loadUrl returns at once and onPageFinished arrives later on the UI thread, so the
			// client set just below is in place to render into the freshly loaded page.
			webView.loadUrl("file:///android_asset/new_detail/comment.html");
			// Each refresh installs a new client, so the render call made on page finish matches
			// the tab that asked for the data; the second argument is false here, where load-more
			// passes true.
			switch (tag) {
				case 6:
					webView.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// A link in a comment opens in the browser, away from the jsObj bridge.
							openInBrowser(url);
							return true;
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							webView.loadUrl("javascript:renderNewCommentsHtml("
									+ jsonStr + ",false," + praises + ","+commentCountLiteral()+")");
						}
					});
					break;
				case 7:
					webView.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							openInBrowser(url);
							return true;
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							webView.loadUrl("javascript:renderHotCommentsHtml("
									+ jsonStr + ",false," + praises + ","+commentCountLiteral()+")");
						}
					});
					break;
	
				default:
					break;
			}
		} else {
			tvEmptyTxt.setVisibility(View.VISIBLE);
			layout.refreshFinish(0);
		}
	}

	/**
	 * A URL with no app to handle it is dropped after logging the exception, so a link does not
	 * crash the activity.
	 */
	private void openInBrowser(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void showLoadMoreData(int tag, final String jsonStr, final String praises) {
		// The page is not reloaded here; the call runs inside the current comment.html, so it
		// relies on a refresh having loaded it first.
		if (!TextUtils.isEmpty(jsonStr)) {
			switch (tag) {
				case 6:
					webView.loadUrl("javascript:renderNewCommentsHtml(" + jsonStr + ",true," + praises + "," + commentCountLiteral() + ")");
					break;
				case 7:
					webView.loadUrl("javascript:renderHotCommentsHtml(" + jsonStr + ",true," + praises + "," + commentCountLiteral() + ")");
					break;
	
				default:
					break;
			}
		}
		webView.scrollToPx();// 加载更多后滚动，使新加载的数据显示出来
		// Load-more is ended on empty results too, so the footer is released either way.
		layout.loadmoreFinish(0);
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		// getIntentData and init write to the views found here, so they need this layout inflated
		// before they run.
		View convertView = inflater.inflate(R.layout.comment_list_act, null);
		tvTitle = (TextView) convertView.findViewById(R.id.comment_list_act_title);
		tvTime = (TextView) convertView.findViewById(R.id.comment_list_act_time);
		webView = (PullableWebView) convertView.findViewById(R.id.comment_list_act_webview);
		layout = (PullToRefreshLayout) convertView.findViewById(R.id.comment_list_act_pull_layout);
		mNewView = (TextView) convertView.findViewById(R.id.comment_list_act_new_sort);
		mHotView = (TextView) convertView.findViewById(R.id.comment_list_act_hot_sort);

		tvEmptyTxt = (TextView) convertView.findViewById(R.id.comment_list_act_empty);

		mArrowNewView = (LinearLayout) convertView.findViewById(R.id.comment_list_act_arrow_1);
		mArrowHotView = (LinearLayout) convertView.findViewById(R.id.comment_list_act_arrow_2);

		mNewView.setOnClickListener(this);
		mHotView.setOnClickListener(this);

		initWebView();
		return convertView;
	}

	@Override
	protected View getBottomView() {
		View convertView = inflater.inflate(R.layout.comment_list_bottom, null);
		editLayout = (RelativeLayout) convertView.findViewById(R.id.comment_list_comment_edit_layout);
		editLayout.setOnClickListener(this);
		return convertView;
	}

	private void getIntentData() {
		newsId = getIntent().getStringExtra(NEWS_ID);
		title = getIntent().getStringExtra(NEWS_TITLE);
		time = getIntent().getStringExtra(NEWS_TIME);
		tagid = getIntent().getStringExtra(NEWS_TAGID);
		commentCount = getIntent().getStringExtra(NEWS_COMMENT_COUNT);
		// A missing or empty count becomes "0" so commentCountLiteral always has text to convert.
		if (CheckUtils.isEmptyStr(commentCount)) {
			commentCount = "0";
		}
		// Turns markup in the title into plain text: <br> becomes a newline and the curly-quote
		// entities become their characters.
		if(CheckUtils.isNoEmptyStr(title))
			title = title.replaceAll("<br>", "\n").replaceAll("&ldquo;", "“").replaceAll("&rdquo;", "”");
		tvTitle.setText(title);
		if(!TextUtils.isEmpty(time)){
			try {
				tvTime.setVisibility(View.VISIBLE);
    			// The time extra is in milliseconds and is divided by 1000 before formatting, e.g.
    			// "5000" gives 5; a value that is not a number is caught and logged.
    			tvTime.setText(TimeUtils.getFormatNumTime(Long.parseLong(time)/1000));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			tvTime.setVisibility(View.GONE);
		}
	}

	private void init() {
		int tmpNew = getResources().getDimensionPixelSize(R.dimen.comment_list_text_arrow1_distance);

		int tmpHot = getResources().getDimensionPixelSize(R.dimen.comment_list_text_arrow2_distance);
		
		// Arrow slide length: e.g. 40px for the newest label and 160px for the hot label give
		// 120px.
		dimens = (tmpHot - tmpNew);

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				if(e1 != null && e2 != null){
					final int FLING_MIN_DISTANCE = 100;
		 			// A right swipe from x=50 to x=250 gives xDistance -200, past the -100
		 			// threshold; it closes the screen only if the vertical travel is under 200, so
		 			// the swipe must be mostly horizontal.
		 			int yDistance = (int) Math.abs(e1.getY() - e2.getY());
		 			int xDistance = (int) (e1.getX() - e2.getX());
		 			int xDistanceABS = Math.abs(xDistance);

		 			// 向右滑动且以水平方向为主时返回
		 			if(xDistance < -FLING_MIN_DISTANCE && xDistanceABS > yDistance){
		 				back();
		 				return true;
		 			}
				}
				return false;
			}
		});

		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the pull layout go to the detector so the swipe-back fling is seen.
				return gestureDetector.onTouchEvent(event);
			}
		});

		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-to-refresh reloads the first page of whichever tab is shown, with an empty
				// maxid.
				if (mCurrentTab == 0) {
					doGetCommentsListRequest(newsId, 6, "", tagid);
				} else {
					doGetCommentsListRequest(newsId, 7, "", tagid);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if(DeviceParameter.isNetworkConnected()) {
					// No request is sent from here; this only calls getNewConmentId in the page,
					// and the next page is fetched when the bridge's loadMore is called with a
					// maxid.
					webView.loadUrl("javascript:getNewConmentId()");
				}else{
					Toast.makeText(CommentsAct.this, R.string.error_network_message, Toast.LENGTH_SHORT).show();
					// Offline, the load-more spinner is ended here since no request will reply.
					layout.loadmoreFinish(0);
				}
			}
		});
	}
	
	private void initWebView() {
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		// Offline, the page may be served from cache before going to the network.
		if(DeviceParameter.isNetworkConnected()) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes ForJsMethods to pages loaded here as the JavaScript object jsObj.
		webView.addJavascriptInterface(new ForJsMethods(), jsObj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comment_list_act_new_sort:
				// A request is made only when the tab changes; tapping the tab already shown just
				// restyles the labels.
				if (mCurrentTab != 0) {
					moveTab(v, false);
					doGetCommentsListRequest(newsId, 6, "", tagid);
				}
				mCurrentTab = 0;
				mNewView.setTextColor(getResources().getColor(R.color.comment_list_text_color));
				mHotView.setTextColor(getResources().getColor(R.color.comment_list_text_color_normal));
				break;
			case R.id.comment_list_act_hot_sort:
				if (mCurrentTab != 1) {
					moveTab(v, true);
					doGetCommentsListRequest(newsId, 7, "", tagid);
				}
				mCurrentTab = 1;
				mHotView.setTextColor(getResources().getColor(R.color.comment_list_text_color));
				mNewView.setTextColor(getResources().getColor(R.color.comment_list_text_color_normal));
				break;
			case R.id.comment_list_comment_edit_layout:
				// Disabled until onActivityResult re-enables it, so repeat taps cannot open a
				// second editor.
				editLayout.setEnabled(false);
				startActivityForResult(new Intent(getApplicationContext(),
						CommentEditActivity.class)
						.putExtra("comment_id", newsId)
						.putExtra("tagid", tagid), COMMENT_EDIT_REQUEST_CODE);
				break;
	
			default:
				break;
		}
	}

	/**
	 * 0 for the newest tab, 1 for the hot tab; picks request tag 6 or 7.
	 */
	private int mCurrentTab = 0;

	private void moveTab(View view, final boolean order) {
		// order true moves the arrow right toward the hot tab by dimens, false moves it left by
		// the same amount.
		int tmpDemen = order ? dimens : -dimens;
		TranslateAnimation  animation = new TranslateAnimation(0, tmpDemen, 0, 0);
		animation.setFillEnabled(true);
		animation.setDuration(200);
		// fillAfter false lets the moved arrow snap back when done; onAnimationEnd then hides it
		// and shows the arrow at the other tab, so the marker appears to have arrived there.
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (order) {
					mArrowNewView.setVisibility(View.INVISIBLE);
					mArrowHotView.setVisibility(View.VISIBLE);
				} else {
					mArrowNewView.setVisibility(View.VISIBLE);
					mArrowHotView.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		if (order) {
			mArrowNewView.startAnimation(animation);
		} else {
			mArrowHotView.startAnimation(animation);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-enabled for any result, including a cancel, since the edit bar was disabled when the
		// editor opened.
		editLayout.setEnabled(true);
	
		if (requestCode == COMMENT_EDIT_REQUEST_CODE
				&& resultCode == COMMENT_EDIT_RESPONSE_CODE) {
			// The comment id, content and tagid come back from the editor rather than from this
			// screen's fields.
			upLoadCommentContent(data.getStringExtra("comment_id"),
					data.getStringExtra("content"), data.getStringExtra("tagid"));
		}
	}

	private void doGetCommentsListRequest(String newsId, int tag, String maxid,
			String tagid){
		// NetTask is given this activity as its IBindData and the tag that bindData switches on.
		if(DeviceParameter.checkNetwork(this)) {
			new NetTask(this, tag).execute(newsId, maxid, tagid);
		}else{
			Toast.makeText(this, R.string.error_network_message, Toast.LENGTH_SHORT).show();
			// Offline with an empty maxid is a refresh, so its spinner is ended here; the
			// load-more path ends its own in onLoadMore.
			if(CheckUtils.isEmptyStr(maxid))
				layout.refreshFinish(0);
		}
	}

	private void upLoadCommentContent(final String commentId, final String content,
			final String tagid) {
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				Result result = new HttpRequestUtils().updateComment(
						CommentsAct.this, commentId, content, tagid);
				// Only a result whose code is "0" counts as success; a null result is a failure.
				if (result != null && "0".equals(result.getCode())) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					toast(getString(R.string.edit_comment_text));
				} else {
					toast(getString(R.string.submit_fail));
				}
			}
		}.execute();
	}
	
	/**
	 * Methods the page calls through jsObj; the WebView invokes them on a thread other than the UI
	 * thread.
	 */
	class ForJsMethods {
		@JavascriptInterface
		public void log(String str) {
			Log.e("h5test", str);
		}
		
		@JavascriptInterface
		public void comment(String id) {
			// Same request code as the edit bar, so onActivityResult handles both the same way.
			startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class)
			.putExtra("comment_id", id)
			.putExtra("tagid", tagid), COMMENT_EDIT_REQUEST_CODE);
		}
		
		@JavascriptInterface
		public void praise(final String id, final String flag) {
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					// A vote counts as sent only when the server code is "0".
					Result result = new HttpRequestUtils().topOrStep(CommentsAct.this, id, flag, tagid);
					if(result != null && "0".equals(result.getCode())) {
						return true;
					}
					return false;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// The id is recorded only for flag "1" with a successful request; flag "0" or
					// a failure leaves the file as it is.
					if (!(flag.equals("0") && result)) {
						if (flag.equals("1") && result) {
				        	// Praised ids are kept per news item as one comma-separated string,
				        	// e.g. "12,15" plus id 20 becomes "12,15,20".
				        	String url = FileUtils.getFileUrl("praise_record", newsId); 
				        	String str = (String) FileUtils.unserializeObject(url);
				        	if(TextUtils.isEmpty(str)) {
				        		FileUtils.serializeObject(url, id);
				        	}else {
				        		StringBuffer sb = new StringBuffer(str).append(",").append(id);
				        		FileUtils.serializeObject(url, sb.toString());
				        	}
			        	}
					}
				}
				
			}.execute();
		}
		
		@JavascriptInterface
		public void loadMore(String maxid){
			// Pages the tab currently shown using the maxid the page supplies.
			if (mCurrentTab == 0) {
				doGetCommentsListRequest(newsId, 6, maxid, tagid);
			} else {
				doGetCommentsListRequest(newsId, 7, maxid, tagid);
			}
		}
	}
	
}
