package com.zennefen.daily.activity.mypub;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;

/**
 * 转发微博：输入转发语后发送到 statuses/repost。
 * 微博id来自"weiboId"（已授权时）或"id"（刚授权后），token来自"access_token"或已保存的token。
 */
public class ShareWeiboActivity extends BaseActivity implements View.OnClickListener {

	private String weiboId;
	private String accessToken;
	private EditText etContent;
	private Dialog sendDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_sinaweibo_view);
		weiboId = getIntent().getStringExtra("weiboId");
		if (CheckUtils.isEmptyStr(weiboId)) {
			weiboId = getIntent().getStringExtra("id");
		}
		accessToken = getIntent().getStringExtra("access_token");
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
		if (!DeviceParameter.checkNetwork(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		WeiboParameters params = new WeiboParameters();
		params.put("access_token", accessToken);
		params.put("id", weiboId);
		params.put("status", etContent.getText().toString());
		sendDialog = Weibo.createSendDialog(this, "正在转发...");
		sendDialog.show();
		AsyncWeiboRunner.requestAsync(Weibo.URL_REPOST, params, "POST", new RequestListener() {
			@Override
			public void onComplete(String response) {
				sendDialog.dismiss();
				Toast.makeText(getApplicationContext(), "转发成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				sendDialog.dismiss();
				Toast.makeText(getApplicationContext(), "转发失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
