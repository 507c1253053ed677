/*
 * Shared base for detail screens. onCreate reads the extras and settings before MActivity builds
 * the views, then creates the share dialog and calls the subclass's onShow. If the subclass asks
 * for it, onCreate also shows the cached detail JSON and requests fresh data through NetTask.
 * NetTask results come back to bindData by tag and are handed to the abstract hooks as JSON
 * strings plus a small operation object. The setting dialog, the collect button and doCollect all
 * work on the favourites file owned by CollectionActivity and sync changes to the server for
 * logged-in users, while forward() is the exit path that finishes the screen.
 */
package com.zennefen.daily.activity.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.widget.ShareDialog;
import com.zennefen.daily.entry.Article;
import com.zennefen.daily.entry.CollectionItem;
import com.zennefen.daily.entry.Media;
import com.zennefen.daily.entry.NewsDetail;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.HtmlUtils;
import com.zennefen.daily.http.HttpRequestUtils;
import com.zennefen.daily.http.IBindData;
import com.zennefen.daily.http.NetTask;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.manager.NewsPraiseManager;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.manager.ShareManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.utils.MLog;
import com.zennefen.daily.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详情页基类（新闻、图集、广告页、直播、工作详情）
 * <p/>
 * 读取 intent 参数，先读缓存再请求网络加载详情，并提供分享、评论、收藏、字体设置等公用操作。
 */
public abstract class DetailActivity extends MActivity implements IBindData {

	/**
	 * Id of the managed progress dialog built in onCreateDialog.
	 */
	private static final int DIALOG_DEFAULT = 1;

	/**
	 * 当前详情（网络或缓存解析得到）
	 */
	protected NewsDetail detail;
	/**
	 * mNewsId, mType, tagId and papername come straight from the extras and are sent with the
	 * detail request and with the collection sync.
	 */
	protected String mNewsId;
	protected String mType;
	protected String tagId;
	protected String papername;
	/**
	 * 上次详情数据的时间戳（preference "detail_<id>"）
	 */
	protected String timestamp;
	/**
	 * 评论数
	 */
	protected String count;
	/**
	 * 图集开始位置（从1开始）
	 */
	protected int startPosition;
	/**
	 * 进入详情的来源：push、guide、home
	 */
	protected String intentName;
	/**
	 * 正文字体大小 0 大 1 中 2 小
	 */
	protected int mTextSize;
	/**
	 * 仅wifi下载图片
	 */
	protected boolean isOnlyWifi;
	protected ShareDialog shareDialog;

	private Dialog settingDialog;
	private WebView settingWebView;
	private TextView fontBigView, fontMiddleView, fontSmallView;
	private CheckBox collectionBox;
	private ProgressDialog progressDialog;
	/**
	 * Optional callback set through setOnCollectFinishListener; while it is null, no one is told
	 * about collect changes.
	 */
	private onCollectFinishListener collectFinishListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before MActivity builds the views, because getCenterView of a
		// subclass may already use them (LiveRoomActivity2 calls initCollect there).
		initIntentData(getIntent());
		mTextSize = SettingManager.getFontSize(this);
		isOnlyWifi = SettingManager.getWifiDownloadImage(this);
		super.onCreate(savedInstanceState);
		shareDialog = new ShareDialog(this, R.style.share_dialog);
		// onShow runs after the share dialog exists and before any cached data is delivered, so
		// subclasses can set up their views there first.
		onShow(savedInstanceState);
		// Subclasses that return false load nothing here unless they call doCacheLoaderTask
		// themselves.
		if (isLoadingCacheNow()) {
			doCacheLoaderTask();
		}
	}

	private void initIntentData(Intent intent) {
		mNewsId = intent.getStringExtra("news_id");
		mType = intent.getStringExtra("news_type");
		tagId = intent.getStringExtra("tagid");
		papername = intent.getStringExtra("papername");
		startPosition = intent.getIntExtra("start_position", 0);
		intentName = intent.getStringExtra("intent_name");
		// Defaults to "0" when no time was stored for this id; doCacheLoaderTask passes it to the
		// detail request.
		timestamp = PreferenceUtils.getStringPreference("detail_" + mNewsId, "0", this);
	}

	/**
	 * 由onCreate在界面初始化后调用
	 */
	public abstract void onShow(Bundle savedInstanceState);

	/**
	 * 详情数据返回
	 *
	 * @param json   详情json
	 * @param operat 页面操作参数（json对象）
	 * @param isNet  是否是网络数据
	 */
	public abstract void doGetDetailResponse(String json, String operat, boolean isNet);

	/**
	 * 是否在onCreate中自动加载
	 */
	public abstract boolean isLoadingCacheNow();

	public abstract void doSubscribeResponse(String flag, Result result);

	/**
	 * 详情页评论返回
	 *
	 * @param json   评论json
	 * @param praise 已顶评论（json对象 {"praise":"id1,id2"}）
	 */
	public abstract void getDetailCommentsFinish(String json, String praise);

	/**
	 * 先读缓存，再请求网络
	 */
	protected void doCacheLoaderTask() {
		// A cached copy, when present, is delivered with isNet false. The network request follows
		// regardless and returns through bindData, so doGetDetailResponse can run twice: first
		// from the cache, then from the net.
		String json = NewsDetailManager.getInstance().getNewsDetailJsonByFile(mNewsId);
		if (!TextUtils.isEmpty(json)) {
			doGetDetailResponse(json, getOperat(NewsDetailManager.getInstance().getSelectedSuveryId(mNewsId)), false);
		}
		new NetTask(this, NetTask.TAG_GET_NEWS_DETAIL).execute(mNewsId, mType, "", tagId, timestamp, papername);
	}

	/**
	 * 页面操作参数：已投票选项和文章是否已赞
	 */
	private String getOperat(String suveryChoices) {
		// Example: with no vote and no praise for this id, the result is
		// {"suvery_choices":"","isPraise":"0"}. A null choice string is written as "", so the key
		// is always present.
		JSONObject object = new JSONObject();
		try {
			object.put("suvery_choices", suveryChoices == null ? "" : suveryChoices);
			object.put("isPraise", NewsPraiseManager.getInstance().query(mNewsId) ? "1" : "0");
		} catch (JSONException e) {
			MLog.printStackTrace(e);
		}
		return object.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
			case NetTask.TAG_GET_NEWS_DETAIL: {
				HashMap<String, String> map = (HashMap<String, String>) object;
				String json = null;
				String suvery = null;
				// A null map still reaches doGetDetailResponse, so a failed load is reported with
				// json null.
				if (map != null) {
					json = map.get("detail_json");
					suvery = map.get("suvery_choices");
				}
				doGetDetailResponse(json, getOperat(suvery), true);
				break;
			}
			case NetTask.TAG_GET_DETAIL_COMMENTS: {
				HashMap<String, String> map = (HashMap<String, String>) object;
				if (map != null) {
					// The praised ids are wrapped in an object, so "3,7" becomes {"praise":"3,7"}
					// and a missing value becomes {"praise":""}. Unlike the detail case, a null
					// map produces no callback.
					JSONObject praise = new JSONObject();
					try {
						praise.put("praise", TextUtils.isEmpty(map.get("praise")) ? "" : map.get("praise"));
					} catch (JSONException e) {
						MLog.printStackTrace(e);
					}
					getDetailCommentsFinish(map.get("comments_json"), praise.toString());
				}
				break;
			}
			case NetTask.TAG_SUBSCRIBE:
				// The flag argument is the current news id.
				doSubscribeResponse(mNewsId, (Result) object);
				break;
			case NetTask.TAG_SUPPORT:
				MLog.i("support result=" + object);
				break;
			default:
				break;
		}
	}

	@Override
	protected void back() {
		// Only closes the open dialogs; it does not finish the activity, which forward() does.
		if (settingDialog != null && settingDialog.isShowing()) {
			settingDialog.dismiss();
		}
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}

	/**
	 * 标题栏右侧按钮，默认无操作（广告页隐藏此按钮）
	 */
	@Override
	protected void next() {
	}

	/**
	 * 离开详情页。从推送、封面广告进入时先打开首页（首次安装打开引导页）
	 */
	protected void forward() {
		// push and home entries open HomeActivity and guide opens GuidePageActivity before
		// finishing; any other or null intentName just finishes.
		if ("push".equals(intentName) || "home".equals(intentName)) {
			startActivity(new Intent(this, HomeActivity.class));
		} else if ("guide".equals(intentName)) {
			startActivity(new Intent(this, GuidePageActivity.class));
		}
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	/**
	 * 弹出分享框
	 */
	protected void share() {
		// Needs loaded detail data; the isShowing check avoids showing an open dialog again.
		if (detail != null && !shareDialog.isShowing()) {
			shareDialog.setNewsDetail(detail);
			shareDialog.show();
		}
	}

	/**
	 * 分享到指定平台
	 */
	protected void share(int platform) {
		if (detail != null) {
			new ShareManager(this).doShare(platform, detail);
		}
	}

	/**
	 * 打开评论列表
	 */
	protected void jumpToCommentAct(String newsId) {
		Intent intent = new Intent(this, CommentsAct.class);
		intent.putExtra(CommentsAct.NEWS_ID, newsId);
		intent.putExtra(CommentsAct.NEWS_TITLE, getDetailTitle());
		try {
			// 详情数据的时间戳（秒），由 NewsDetailManager.errorCode 保存
			long time = Long.parseLong(PreferenceUtils.getStringPreference("detail_" + mNewsId, "0", this));
			if (time > 0) {
				intent.putExtra(CommentsAct.NEWS_TIME, String.valueOf(time * 1000));
			}
		} catch (Exception e) {
		}
		intent.putExtra(CommentsAct.NEWS_TAGID, tagId);
		intent.putExtra(CommentsAct.NEWS_COMMENT_COUNT, count);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}

	private String getDetailTitle() {
		if (detail == null) {
			return "";
		}
		// The article's title wins when present; otherwise the detail's own title is used, which
		// may be null.
		if (detail.getArticle() != null && detail.getArticle().getTitle() != null) {
			return detail.getArticle().getTitle();
		}
		return detail.getTitle();
	}

	protected void upLoadCommentContent(String commentId, String content, String tagId) {
		// Overload that sends an empty type.
		upLoadCommentContent(commentId, content, tagId, "");
	}

	/**
	 * 提交评论
	 */
	protected void upLoadCommentContent(final String commentId, final String content,
			final String tagId, final String type) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the UI thread. Only a non-null result with code "0" counts as success,
				// and the toast is shown from onPostExecute on the UI thread.
				Result result = new HttpRequestUtils().updateComment(DetailActivity.this,
						commentId, content, tagId, type == null ? "" : type);
				return result != null && "0".equals(result.getCode());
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
	 * 初始化设置框（字体大小、收藏）
	 */
	protected void initSettingDialog(WebView webView) {
		// Assigned on every call, so font changes go to the most recent WebView even though the
		// dialog itself is built only once.
		settingWebView = webView;
		if (settingDialog == null) {
			settingDialog = new Dialog(this, R.style.share_dialog);
			settingDialog.setContentView(R.layout.news_details_setting_dialog);
			settingDialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams lp = settingDialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;
			settingDialog.getWindow().setAttributes(lp);
			settingDialog.getWindow().setWindowAnimations(R.style.share_dialog_animation);

			fontBigView = (TextView) settingDialog.findViewById(R.id.news_details_setting_font_big);
			fontMiddleView = (TextView) settingDialog.findViewById(R.id.news_details_setting_font_middle);
			fontSmallView = (TextView) settingDialog.findViewById(R.id.news_details_setting_font_small);
			collectionBox = (CheckBox) settingDialog.findViewById(R.id.news_details_setting_cbx_collection);
			View.OnClickListener fontListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Middle is the default, so only the big and small ids change the size. The
					// choice is saved in the settings, applied to the WebView and highlighted
					// again.
					int size = HtmlUtils.MIDDLE_TEXT;
					if (v.getId() == R.id.news_details_setting_font_big) {
						size = HtmlUtils.BIG_TEXT;
					} else if (v.getId() == R.id.news_details_setting_font_small) {
						size = HtmlUtils.SMALL_TEXT;
					}
					mTextSize = size;
					SettingManager.setFontSize(size);
					if (settingWebView != null) {
						HtmlUtils.setTextSize(settingWebView, size);
					}
					showFontSelect();
				}
			};
			fontBigView.setOnClickListener(fontListener);
			fontMiddleView.setOnClickListener(fontListener);
			fontSmallView.setOnClickListener(fontListener);
			collectionBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null button means there is no title-bar button to update; doCollect sets
					// the checkbox itself.
					doCollect(null);
				}
			});
		}
	}

	protected void showSettingDialog() {
		// Does nothing until initSettingDialog has built the dialog. Each show reads the
		// favourites file again, so the checkbox matches changes made elsewhere.
		if (settingDialog != null) {
			showFontSelect();
			collectionBox.setChecked(isEverCollected());
			settingDialog.show();
		}
	}

	private void showFontSelect() {
		int red = getResources().getColor(R.color.share_red);
		int black = getResources().getColor(R.color.black);
		// The current size is shown in red and the others in black.
		fontBigView.setTextColor(mTextSize == HtmlUtils.BIG_TEXT ? red : black);
		fontMiddleView.setTextColor(mTextSize == HtmlUtils.MIDDLE_TEXT ? red : black);
		fontSmallView.setTextColor(mTextSize == HtmlUtils.SMALL_TEXT ? red : black);
	}

	/**
	 * 本地收藏列表
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<CollectionItem> getCollections() {
		ArrayList<CollectionItem> list = null;
		try {
			// Same file and same fallback as CollectionActivity: a failed read is logged and
			// treated as an empty list.
			list = (ArrayList<CollectionItem>) FileUtils.unserializeObject(CollectionActivity.path);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return list == null ? new ArrayList<CollectionItem>() : list;
	}

	private int indexOfCollection(List<CollectionItem> list) {
		for (int i = 0; i < list.size(); i++) {
			CollectionItem item = list.get(i);
			// Matches by item id only and returns the first match; a null mNewsId never matches,
			// so the result is then -1.
			if (item != null && mNewsId != null && mNewsId.equals(item.getItemid())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 是否已收藏
	 */
	protected boolean isEverCollected() {
		return indexOfCollection(getCollections()) >= 0;
	}

	/**
	 * 根据收藏状态设置按钮图片
	 */
	protected void initCollect(Button button) {
		if (button != null) {
			// Reads the favourites file on every call.
			button.setBackgroundResource(isEverCollected() ? R.drawable.collected_btn_icon : R.drawable.collect_btn_icon);
		}
	}

	/**
	 * 收藏或取消收藏，登录用户同步到服务器
	 */
	protected void doCollect(Button button) {
		if (detail == null) {
			return;
		}
		ArrayList<CollectionItem> list = getCollections();
		int index = indexOfCollection(list);
		// True means the item is collected after this call: a missing entry is added and a present
		// one is removed.
		final boolean isCollected = index < 0;
		Article article = detail.getArticle();
		final String title = getDetailTitle();
		// Falls back to the app name when papername is empty.
		final String source = CheckUtils.isNoEmptyStr(papername) ? papername : getString(R.string.app_name);
		// Collection time in seconds; for example, 12345678 ms becomes "12345".
		final String time = String.valueOf(System.currentTimeMillis() / 1000);
		String audio = "";
		// Media come from the article when there is one, otherwise from the detail. Only a first
		// media item whose type starts with "audio" supplies an audio URL; otherwise it stays
		// empty.
		List<Media> medias = article != null ? article.getMedias() : detail.getMedias();
		if (CheckUtils.isNoEmptyList(medias) && medias.get(0) != null && medias.get(0).getType() != null
				&& medias.get(0).getType().startsWith("audio")) {
			audio = medias.get(0).getSource_url();
		}
		final String audioUrl = audio;
		if (isCollected) {
			CollectionItem item = new CollectionItem();
			item.setItemid(mNewsId);
			item.setSource(source);
			item.setTagid(tagId);
			item.setTimestamp(time);
			item.setNewsType(mType);
			item.setTitle(title);
			item.setPapertypes(papername);
			item.setAudioUrl(audioUrl);
			// New items go to index 0, so the list stays newest first.
			list.add(0, item);
		} else {
			list.remove(index);
		}
		// The whole list is rewritten, and CollectionActivity reloads this file in onResume.
		FileUtils.serializeObject(CollectionActivity.path, list);
		toast(getString(isCollected ? R.string.local_collect_succeed_notify_text : R.string.local_uncollect_notify_text));
		if (button != null) {
			button.setBackgroundResource(isCollected ? R.drawable.collected_btn_icon : R.drawable.collect_btn_icon);
		}
		if (collectionBox != null) {
			collectionBox.setChecked(isCollected);
		}
		// The listener learns the new state only after the file, toast, button and checkbox have
		// been updated.
		if (collectFinishListener != null) {
			collectFinishListener.onCollectFinish(isCollected);
		}
		if (UserManager.isLogined(this)) {
			new AsyncTask<Void, Void, Result>() {
				@Override
				protected Result doInBackground(Void... params) {
					// Sends "1" to collect and "0" to uncollect; the result is only logged.
					return new HttpRequestUtils().updateCollectionsToWeb(DetailActivity.this, mNewsId, tagId,
							source, isCollected ? "1" : "0", title, mType, time, papername, audioUrl);
				}

				@Override
				protected void onPostExecute(Result result) {
					MLog.i("collect sync result=" + (result == null ? null : result.getCode()));
				}
			}.execute();
		}
	}

	public void setOnCollectFinishListener(onCollectFinishListener listener) {
		this.collectFinishListener = listener;
	}

	public interface onCollectFinishListener {
		void onCollectFinish(boolean isCollected);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_DEFAULT) {
			// showDialog calls this the first time DIALOG_DEFAULT is shown and reuses the dialog
			// afterwards, so progressDialog is already set when setMessage runs.
			progressDialog = new ProgressDialog(this);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	@SuppressWarnings("deprecation")
	protected void showDefaultDialog(String msg) {
		try {
			showDialog(DIALOG_DEFAULT);
			progressDialog.setMessage(msg);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	protected void dismissDefaultDialog() {
		try {
			// dismissDialog throws when the dialog was never shown; that exception and any other
			// are ignored.
			dismissDialog(DIALOG_DEFAULT);
		} catch (Exception e) {
		}
	}
}
