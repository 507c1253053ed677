/*
 * Shows the profile header and timeline of the Sina Weibo account Weibo.SCREEN_NAME in a
 * pull-to-refresh list. On creation, statuses cached in the database are shown at once, then the
 * profile and page 1 are requested. Pulling down reloads the profile and page 1; pulling up
 * requests the page after the last non-empty one. Each timeline response is parsed into
 * WeiboContent objects. Page 1 replaces the shared weiboList and later pages extend it; the
 * fetched items are saved to the database. WeiboAdapter renders the rows, and a tap on a row or on
 * one of its pictures opens WeiboContentActivity.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.SinaWeiboMainAct;
import com.zennefen.daily.activity.mypub.AccessTokenKeeper;
import com.zennefen.daily.activity.mypub.Weibo;
import com.zennefen.daily.activity.widget.MyGridView;
import com.zennefen.daily.db.DBConnectManager;
import com.zennefen.daily.entry.WeiboContent;
import com.zennefen.daily.manager.DbWeiboListManager;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博互动：账号（Weibo.SCREEN_NAME）的资料和微博列表。先显示数据库缓存，再从新浪微博
 * statuses/user_timeline 读取；下拉刷新第一页，上拉加载下一页；点击一条进入WeiboContentActivity。
 */
public class WeiBoHuDongActivity extends LeftActivity {

	/**
	 * 微博配图格子
	 */
	public static class PicViewHolder {
		/**
		 * One picture cell of the grid inside a row, reused through the view's tag by PicAdapter.
		 */
		public ImageView iv_pic;
	}

	/**
	 * Sent as the "count" parameter of each timeline request.
	 */
	private static final int PAGE_SIZE = 20;

	private SinaWeiboMainAct act;
	private PullToRefreshListView listView;
	private ProgressBar progressBar;
	private LinearLayout weiboTop;
	private WeiboAdapter adapter;
	/**
	 * The data that WeiboAdapter reads. It is filled from the cache first, then replaced or
	 * extended by the timeline callbacks.
	 */
	private List<WeiboContent> weiboList = new ArrayList<WeiboContent>();
	private DbWeiboListManager dbManager;
	private FinalBitmap fb;
	private LayoutInflater mInflater;
	private int imgWidth;
	/**
	 * The last page that returned statuses. It starts at 1, so the first pull-up requests page 2.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getIntent().getStringExtra("name"));
		mInflater = LayoutInflater.from(this);
		fb = FinalBitmap.create(this);
		// Side length of each square picture cell, 80dp converted to pixels.
		imgWidth = DeviceParameter.dip2px(this, 80);
		// 微博缓存表所在的数据库，与BaseDBAction一样先连接
		DBConnectManager.initDBConnector(getApplicationContext());
		dbManager = new DbWeiboListManager();

		act = new SinaWeiboMainAct(this);
		progressBar = act.getProgressBar();
		listView = act.getWeiboListPullToRefreshListView();
		weiboTop = act.getWeibo_news_top();
		ListView lv = act.getLv_weibo_list();
		// The header is added to the inner ListView before the adapter is set. Older ListView
		// versions reject addHeaderView after setAdapter.
		lv.addHeaderView(weiboTop);
		adapter = new WeiboAdapter();
		listView.setAdapter(adapter);
		// BOTH enables the pull-down and pull-up gestures that onRefresh tells apart below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (listView.isHeaderShown()) {
					getUserInfo();
					getWeiboList(1);
				} else if (listView.isFooterShown()) {
					// page advances only when a page comes back non-empty. Example: page is 2, a
					// pull-up asks for 3, and 3 is empty, so the next pull-up asks for 3 again.
					getWeiboList(page + 1);
				}
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition accounts for the header row. The instanceof check ignores taps
				// on the header, which is not a WeiboContent.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof WeiboContent) {
					openWeibo((WeiboContent) item);
				}
			}
		});

		// 先显示缓存
		List<WeiboContent> cache = dbManager.getWeiboListByDB(this);
		if (CheckUtils.isNoEmptyList(cache)) {
			weiboList.addAll(cache);
			adapter.notifyDataSetChanged();
		}
		// Hidden in both callbacks of getWeiboList. The profile request does not touch it.
		progressBar.setVisibility(View.VISIBLE);
		getUserInfo();
		getWeiboList(1);
	}

	@Override
	public int getCenterView() {
		return R.layout.weibohudong_activity;
	}

	private void openWeibo(WeiboContent weibo) {
		Intent intent = new Intent(this, WeiboContentActivity.class);
		intent.putExtra("weibo", weibo);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}

	/**
	 * 已授权时带access_token，否则带应用的source
	 */
	private WeiboParameters getWeiboParams() {
		WeiboParameters params = new WeiboParameters();
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(this);
		// A session token from AccessTokenKeeper is sent when it is still valid. Otherwise the
		// request identifies the app with its app key as "source".
		if (token.isSessionValid()) {
			params.put("access_token", token.getToken());
		} else {
			params.put("source", Weibo.APP_KEY);
		}
		params.put("screen_name", Weibo.SCREEN_NAME);
		return params;
	}

	/**
	 * 账号资料：头像、名称、关注数、粉丝数、微博数
	 */
	private void getUserInfo() {
		// Fills the header views. Missing fields show as empty text or 0 through optString and
		// optInt, and failures are dropped silently.
		AsyncWeiboRunner.requestAsync(Weibo.URL_USER_SHOW, getWeiboParams(), "GET", new RequestListener() {
			@Override
			public void onComplete(String response) {
				try {
					JSONObject user = new JSONObject(response);
					((TextView) weiboTop.findViewById(R.id.tv_peopledaily)).setText(user.optString("screen_name"));
					((TextView) weiboTop.findViewById(R.id.tv_weibo_attention_count))
							.setText(user.optInt("friends_count") + "");
					((TextView) weiboTop.findViewById(R.id.tv_weibo_fans_count))
							.setText(user.optInt("followers_count") + "");
					((TextView) weiboTop.findViewById(R.id.tv_weibo_content_count))
							.setText(user.optInt("statuses_count") + "");
					fb.display(weiboTop.findViewById(R.id.iv_weibo_head), user.optString("profile_image_url"));
				} catch (Exception e) {
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
			}
		});
	}

	/**
	 * 读取第pageNo页微博，第1页替换列表和缓存，其余追加
	 */
	private void getWeiboList(final int pageNo) {
		// Builds the shared identity parameters, then adds the paging parameters for this request.
		WeiboParameters params = getWeiboParams();
		params.put("count", PAGE_SIZE + "");
		params.put("page", pageNo + "");
		AsyncWeiboRunner.requestAsync(Weibo.URL_USER_TIMELINE, params, "GET", new RequestListener() {
			@Override
			public void onComplete(String response) {
				progressBar.setVisibility(View.GONE);
				// Called on the initial load too, where no pull gesture is active.
				listView.onRefreshComplete();
				List<WeiboContent> list = parseWeiboList(response);
				// null means the response could not be parsed. The list and page stay unchanged.
				if (list == null) {
					Toast.makeText(getApplicationContext(), R.string.error_data_message, Toast.LENGTH_SHORT).show();
					return;
				}
				// Page 1 replaces everything, including the cached items shown at startup.
				if (pageNo == 1) {
					weiboList.clear();
				}
				weiboList.addAll(list);
				if (!list.isEmpty()) {
					page = pageNo;
				}
				adapter.notifyDataSetChanged();
				// Only the newly fetched items are stored. The last argument is false for page 1
				// and true for later pages, matching whether the list was replaced or extended.
				dbManager.saveWeiboListByDB(list, WeiBoHuDongActivity.this, pageNo != 1);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				progressBar.setVisibility(View.GONE);
				listView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 新浪微博的 {"statuses":[...]} 转为WeiboContent，格式不对时返回null
	 */
	private List<WeiboContent> parseWeiboList(String response) {
		try {
			// A response without a "statuses" array throws and yields null. An empty array yields
			// an empty list.
			JSONArray statuses = new JSONObject(response).getJSONArray("statuses");
			List<WeiboContent> list = new ArrayList<WeiboContent>();
			for (int i = 0; i < statuses.length(); i++) {
				JSONObject status = statuses.getJSONObject(i);
				WeiboContent weibo = new WeiboContent();
				weibo.setCreated_at(status.optString("created_at"));
				// Uses "idstr", or "id" as text when "idstr" is absent.
				weibo.setIdstr(status.optString("idstr", status.optString("id")));
				weibo.setText(status.optString("text"));
				// "source" arrives as HTML markup, and only its plain text is kept.
				weibo.setSource(Html.fromHtml(status.optString("source")).toString());
				weibo.setThumbnail_pic(status.optString("thumbnail_pic"));
				weibo.setBmiddle_pic(status.optString("bmiddle_pic"));
				weibo.setOriginal_pic(status.optString("original_pic"));
				weibo.setReposts_count(status.optInt("reposts_count"));
				weibo.setComments_count(status.optInt("comments_count"));
				// Only non-empty thumbnail URLs are kept. When "pic_urls" is missing, the field is
				// not set at all.
				JSONArray pics = status.optJSONArray("pic_urls");
				if (pics != null) {
					ArrayList<String> urls = new ArrayList<String>();
					for (int j = 0; j < pics.length(); j++) {
						JSONObject pic = pics.optJSONObject(j);
						if (pic != null && CheckUtils.isNoEmptyStr(pic.optString("thumbnail_pic"))) {
							urls.add(pic.optString("thumbnail_pic"));
						}
					}
					weibo.setPic_urls(urls);
				}
				// For a repost, the original text, the author's screen name and the original
				// picture are copied into flat fields that the adapter checks.
				JSONObject retweeted = status.optJSONObject("retweeted_status");
				if (retweeted != null) {
					weibo.setRetweeted_status_content(retweeted.optString("text"));
					JSONObject user = retweeted.optJSONObject("user");
					if (user != null) {
						weibo.setRetweeted_status_screen_name(user.optString("screen_name"));
					}
					weibo.setRetweeted_status_original_pic(retweeted.optString("original_pic"));
				}
				list.add(weibo);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	class WeiboAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return weiboList.size();
		}

		@Override
		public Object getItem(int position) {
			return weiboList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// The holder is created once per inflated row and stored in its tag, so a recycled
				// convertView skips the findViewById calls.
				convertView = mInflater.inflate(R.layout.item_weibo, null);
				holder = new ViewHolder();
				holder.tv_abstract = (TextView) convertView.findViewById(R.id.tv_lv_weibo_abstract);
				holder.ll_retweeted = (LinearLayout) convertView.findViewById(R.id.ll_retweeted_status);
				holder.tv_retweeted = (TextView) convertView.findViewById(R.id.tv_retweeted_status);
				holder.iv_retweeted = (ImageView) convertView.findViewById(R.id.iv_retweeted_status);
				holder.gv_pic = (MyGridView) convertView.findViewById(R.id.gv_lv_pic_layout);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_lv_weibo_date);
				holder.tv_comments = (TextView) convertView.findViewById(R.id.tv_lv_weibo_comments_count);
				holder.tv_reposts = (TextView) convertView.findViewById(R.id.tv_lv_weibo_reposts_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final WeiboContent weibo = weiboList.get(position);
			holder.tv_abstract.setText(weibo.getText());
			holder.tv_date.setText(Weibo.formatTime(weibo.getCreated_at()));
			holder.tv_comments.setText(weibo.getComments_count() + "");
			holder.tv_reposts.setText(weibo.getReposts_count() + "");
			// With a screen name the repost reads, for example, "@alice: hello"; without one, only
			// the text is shown.
			if (CheckUtils.isNoEmptyStr(weibo.getRetweeted_status_content())) {
				String name = weibo.getRetweeted_status_screen_name();
				holder.tv_retweeted.setText(CheckUtils.isEmptyStr(name) ? weibo.getRetweeted_status_content()
						: "@" + name + ": " + weibo.getRetweeted_status_content());
				holder.ll_retweeted.setVisibility(View.VISIBLE);
				// Every branch sets visibility explicitly, because a recycled row may still show
				// the previous item's repost or pictures.
				if (CheckUtils.isNoEmptyStr(weibo.getRetweeted_status_original_pic())) {
					holder.iv_retweeted.setVisibility(View.VISIBLE);
					fb.display(holder.iv_retweeted, weibo.getRetweeted_status_original_pic());
				} else {
					holder.iv_retweeted.setVisibility(View.GONE);
				}
			} else {
				holder.ll_retweeted.setVisibility(View.GONE);
			}
			if (CheckUtils.isNoEmptyList(weibo.getPic_urls())) {
				holder.gv_pic.setVisibility(View.VISIBLE);
				// A new PicAdapter is made at each bind. Tapping a picture opens the same item as
				// tapping the row.
				holder.gv_pic.setAdapter(new PicAdapter(weibo.getPic_urls()));
				holder.gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						openWeibo(weibo);
					}
				});
			} else {
				holder.gv_pic.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 一条微博的配图，每张80dp见方
	 */
	class PicAdapter extends BaseAdapter {
		private List<String> pics;

		PicAdapter(List<String> pics) {
			this.pics = pics;
		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_weibo_pic, null);
				holder = new PicViewHolder();
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Cells are fixed squares of imgWidth, and CENTER_CROP fills them without
				// distortion.
				holder.iv_pic.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgWidth));
				convertView.setTag(holder);
			} else {
				holder = (PicViewHolder) convertView.getTag();
			}
			fb.display(holder.iv_pic, pics.get(position));
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tv_abstract;
		LinearLayout ll_retweeted;
		TextView tv_retweeted;
		ImageView iv_retweeted;
		MyGridView gv_pic;
		TextView tv_date;
		TextView tv_comments;
		TextView tv_reposts;
	}
}
