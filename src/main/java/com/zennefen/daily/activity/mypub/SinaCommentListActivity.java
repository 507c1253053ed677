/*
 * Shows the comments on one Weibo post given by the "id" extra. onCreate sets up the list and its
 * adapter, then loadComments requests up to 50 comments with the saved token. The callback turns
 * each JSON comment into a {name, text, time} array in the shared comments list and notifies the
 * adapter. Parse errors and request errors each hide the progress view and show a toast.
 */
package com.zennefen.daily.activity.mypub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博（extra "id"）的评论列表，从 comments/show 读取，使用已保存的token
 */
public class SinaCommentListActivity extends BaseActivity {

	private ListView lv_comment_list;
	private View progressBar;
	/**
	 * Shared by the request callback, which rebuilds it, and CommentAdapter, which reads it; each
	 * entry holds the user name, the text and the formatted time at indexes 0, 1 and 2.
	 */
	private List<String[]> comments = new ArrayList<String[]>();
	private CommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_comment_list);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("评论列表");
		findViewById(R.id.bt_back_weibo_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = findViewById(android.R.id.progress);
		lv_comment_list = (ListView) findViewById(R.id.lv_comment_list);
		adapter = new CommentAdapter();
		lv_comment_list.setAdapter(adapter);
		loadComments(getIntent().getStringExtra("id"));
	}

	private void loadComments(String weiboId) {
		WeiboParameters params = new WeiboParameters();
		// The token is read from preferences on each load, so a token saved after this screen
		// opened is still picked up.
		params.put("access_token", AccessTokenKeeper.readAccessToken(this).getToken());
		params.put("id", weiboId);
		// Requests at most 50 comments in one call, and no further pages are loaded.
		params.put("count", "50");
		progressBar.setVisibility(View.VISIBLE);
		AsyncWeiboRunner.requestAsync(Weibo.URL_COMMENTS_SHOW, params, "GET", new RequestListener() {
			@Override
			public void onComplete(String response) {
				progressBar.setVisibility(View.GONE);
				try {
					// 每条评论：{用户名, 内容, 时间}
					JSONArray array = new JSONObject(response).getJSONArray("comments");
					// The list is cleared only after the comments array has been found, so a
					// response without it keeps the previous entries.
					comments.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						// A comment with no user object gets an empty name instead of failing the
						// whole parse.
						JSONObject user = item.optJSONObject("user");
						comments.add(new String[] { user == null ? "" : user.optString("screen_name"),
								item.optString("text"), Weibo.formatTime(item.optString("created_at")) });
					}
					// The empty view is attached only after a successful parse, so "no comments"
					// is not shown while the request is still running.
					lv_comment_list.setEmptyView(findViewById(android.R.id.empty));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// The application context is used so the toast does not depend on this
					// activity's window.
					Toast.makeText(getApplicationContext(), R.string.error_data_message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
			}
		});
	}

	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but the three text views are looked up again on every
			// call.
			if (convertView == null) {
				convertView = LayoutInflater.from(SinaCommentListActivity.this).inflate(R.layout.item_weibo_comment,
						null);
			}
			String[] comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.tv_lv_weibo_username)).setText(comment[0]);
			((TextView) convertView.findViewById(R.id.tv_lv_weibo_content)).setText(comment[1]);
			((TextView) convertView.findViewById(R.id.tv_lv_weibo_date)).setText(comment[2]);
			return convertView;
		}
	}
}
