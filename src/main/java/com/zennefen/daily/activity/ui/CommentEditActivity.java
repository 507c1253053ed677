/*
 * A bottom-anchored, full-width input window opened for a result. Send returns the trimmed text,
 * together with the comment_id, tagid and type extras it was started with, under result code 1001,
 * which callers such as AskDetailsActivity check. Close and back return RESULT_CANCELED with no
 * data.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennefen.daily.R;

/**
 * 评论输入框
 * <p/>
 * 输入: comment_id（文章id或回复的评论id）、tagid、type（直播为 "live"）<br>
 * 返回: resultCode 1001，extras comment_id、content、tagid、type
 */
public class CommentEditActivity extends BaseActivity implements View.OnClickListener {

	private static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

	private EditText etContent;
	private Button btnClose;
	private Button btnSend;

	private String commentId;
	private String tagId;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_edit_dialog);
		// The window is stretched to full width and pinned to the bottom of the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		commentId = getIntent().getStringExtra("comment_id");
		tagId = getIntent().getStringExtra("tagid");
		type = getIntent().getStringExtra("type");

		etContent = (EditText) findViewById(R.id.et_comment_etEdit);
		btnClose = (Button) findViewById(R.id.btn_comment_Close);
		btnSend = (Button) findViewById(R.id.btn_comment_Send);
		btnClose.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment_Close:
			back();
			break;
		case R.id.btn_comment_Send:
			String content = etContent.getText().toString().trim();
			// Whitespace-only input trims to empty, so it is rejected and the window stays open.
			if (TextUtils.isEmpty(content)) {
				toast("评论内容不能为空");
				return;
			}
			Intent data = new Intent();
			data.putExtra("comment_id", commentId);
			data.putExtra("content", content);
			data.putExtra("tagid", tagId);
			// type is passed back unchanged and is null when the caller gave none.
			data.putExtra("type", type);
			setResult(COMMENT_EDIT_RESPONSE_CODE, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void back() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
