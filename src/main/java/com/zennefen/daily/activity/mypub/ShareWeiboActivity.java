/*
 * Screen for reposting a Weibo post with optional added text. The post id and access token come
 * from intent extras, with fallbacks to a second extra and to the saved token, and the send button
 * passes them with the typed text to Weibo.post. On success Weibo.post finishes this activity; on
 * failure the screen stays open with the text.
 */
package com.zennefen.daily.activity.mypub;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.net.WeiboParameters;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.utils.CheckUtils;

/**
 * 转发微博：输入转发语后发送到 statuses/repost。
 * 微博id来自"weiboId"（已授权时）或"id"（刚授权后），token来自"access_token"或已保存的token。
 */
public class ShareWeiboActivity extends BaseActivity implements View.OnClickListener {

	private String weiboId;
	private String accessToken;
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_sinaweibo_view);
		// "weiboId" takes priority; "id" is used only when it is null or empty by
		// CheckUtils.isEmptyStr.
		weiboId = getIntent().getStringExtra("weiboId");
		if (CheckUtils.isEmptyStr(weiboId)) {
			weiboId = getIntent().getStringExtra("id");
		}
		accessToken = getIntent().getStringExtra("access_token");
		// When no token is passed in, the saved one is used, which is an empty string if nothing
		// was ever saved.
		if (CheckUtils.isEmptyStr(accessToken)) {
			accessToken = AccessTokenKeeper.readAccessToken(this).getToken();
		}
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("转发微博");
		etContent = (EditText) findViewById(R.id.comment);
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
			repost();
			break;
		default:
			break;
		}
	}

	private void repost() {
		WeiboParameters params = new WeiboParameters();
		params.put("access_token", accessToken);
		params.put("id", weiboId);
		// The text is sent as typed, untrimmed, so an empty field reposts without added text.
		params.put("status", etContent.getText().toString());
		Weibo.post(this, Weibo.URL_REPOST, params, "正在转发...", "转发成功", "转发失败");
	}
}
