/*
 * Screen for posting a comment on the Weibo post given by the "id" extra. The send button trims
 * the typed text, rejects an empty result, and passes the text with the saved token to Weibo.post,
 * which finishes this screen on success.
 */
package com.zennefen.daily.activity.mypub;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.net.WeiboParameters;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.utils.CheckUtils;

/**
 * 评论微博（extra "id"）：输入评论后发送到 comments/create，使用已保存的token
 */
public class SinaWeiboCommentActivity extends BaseActivity implements View.OnClickListener {

	private String weiboId;
	private EditText etComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_mblog_view);
		weiboId = getIntent().getStringExtra("id");
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("评论微博");
		etComment = (EditText) findViewById(R.id.comment);
		findViewById(R.id.bt_back_weibo_comment).setOnClickListener(this);
		findViewById(R.id.btn_comment_Send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back_weibo_comment:
			finish();
			break;
		case R.id.btn_comment_Send:
			sendComment();
			break;
		default:
			break;
		}
	}

	private void sendComment() {
		// Trimming first means text made only of whitespace counts as empty and is not sent.
		String comment = etComment.getText().toString().trim();
		if (CheckUtils.isEmptyStr(comment)) {
			Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		WeiboParameters params = new WeiboParameters();
		// The saved token is read at send time, so an empty string is sent if nothing was ever
		// saved.
		params.put("access_token", AccessTokenKeeper.readAccessToken(this).getToken());
		params.put("id", weiboId);
		params.put("comment", comment);
		Weibo.post(this, Weibo.URL_COMMENTS_CREATE, params, "正在发送...", "评论成功", "评论失败");
	}
}
