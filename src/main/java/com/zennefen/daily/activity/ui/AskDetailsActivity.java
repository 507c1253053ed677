/*
 * Shows one question with its reply and comments, and lets the user add a comment. onCreate reads
 * the extras, works out the body text size, builds the AskDetailsAct view holder and then loads
 * data. The file controller always runs; the web controller runs only when the stored refresh time
 * has timed out. The controllers call getCommentData once the details are shown, and each comment
 * row is built by getAnsOrFeedView using the shared text size. Tapping the edit bar opens
 * CommentEditActivity for a result, and returned text is posted through the same comment
 * controller.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.act.AskDetailsAct;
import com.zennefen.daily.activity.controller.AskCommentController;
import com.zennefen.daily.activity.controller.AskDetailFileController;
import com.zennefen.daily.activity.controller.AskDetailWebController;
import com.zennefen.daily.manager.SettingManager;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

/**
 * 问政详情：问题、政府回复和网友评论，底部可以发表评论
 * <p/>
 * 输入: news_id（问题id）、tagid、isShowEvaluation、intent_name（推送进入为 "push"）
 */
public class AskDetailsActivity extends MActivity implements View.OnClickListener {
	/**
	 * Request code for CommentEditActivity; onActivityResult reacts only to this code.
	 */
	private static final int COMMENT_EDIT_REQUEST_CODE = 10001;
	/**
	 * Must equal the result code CommentEditActivity sets when the user sends text (1001 there
	 * too); any other result, such as a cancel, posts nothing.
	 */
	private static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

	private String newsId;
	private String tagId;
	private String intentName;

	private AskDetailsAct act;
	private AskDetailFileController fileController;
	private AskDetailWebController webController;
	private AskCommentController commentController;
	private RelativeLayout mEditLayout;
	/**
	 * 正文字号(sp)，由设置里的字体大小决定
	 */
	private float mTextSizePx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		newsId = intent.getStringExtra("news_id");
		tagId = intent.getStringExtra("tagid");
		intentName = intent.getStringExtra("intent_name");
		// The size is computed before initViews and getData, so views built by the controllers can
		// already read it through getmTextSizePx.
		initTextSize();
		initViews(intent.getBooleanExtra("isShowEvaluation", false));
		getData();
	}

	private void initViews(boolean isShowEvaluation) {
		hideNextBtn();
		setTitle(R.string.ask_detail);
		act = new AskDetailsAct(this);
		act.setId(newsId);
		act.setShowEvalutation(isShowEvaluation);
		// getData also uses this key as the preference name for the last refresh time.
		act.setKey("ask_detail_" + newsId);
		act.setpDir("Ask_detail");
		mEditLayout = act.getmEditLayout();
		mEditLayout.setOnClickListener(this);
	}

	/**
	 * 0 大、1 中、2 小，在默认字号上加减
	 */
	private void initTextSize() {
		// getDimension returns pixels, and dividing by scaledDensity turns them back into sp, the
		// unit setTextSize(float) uses. Example: 32px at scaledDensity 2 gives 16, so setting 0
		// yields 19 and setting 2 yields 13.
		float base = getResources().getDimension(R.dimen.ask_details_text_size)
				/ getResources().getDisplayMetrics().scaledDensity;
		int size = SettingManager.getFontSize(this);
		if (size == 0) {
			mTextSizePx = base + 3;
		} else if (size == 2) {
			mTextSizePx = base - 3;
		} else {
			// Any other value, including 1, keeps the base size.
			mTextSizePx = base;
		}
	}

	/**
	 * 先显示本地缓存，缓存过期再从网络获取
	 */
	private void getData() {
		if (fileController == null) {
			fileController = new AskDetailFileController(act);
		}
		// The local copy is shown first whatever its age, so the screen has content before any
		// network result arrives.
		fileController.getData();
		// The stored long defaults to 0 when no refresh time was recorded under this key.
		if (CheckUtils.isTimeOut(PreferenceUtils.getLongPreference(act.getKey(), 0, this), "half_hour")) {
			if (webController == null) {
				webController = new AskDetailWebController(act);
			}
			webController.getData();
		}
	}

	/**
	 * 读取网友评论，问题详情显示后由 controller 调用
	 */
	public void getCommentData() {
		// Created lazily and shared with onActivityResult, which may create it first if a comment
		// is sent before comments were loaded.
		if (commentController == null) {
			commentController = new AskCommentController(act);
		}
		commentController.getCommentData(tagId, newsId);
	}

	/**
	 * 一条评论的视图
	 */
	public View getAnsOrFeedView(String from, String time, String content, boolean isShowLine) {
		// Inflating with a null root means the layout_* attributes on the item's root view are not
		// applied.
		View view = inflater.inflate(R.layout.ask_details_answer_item, null);
		TextView fromView = (TextView) view.findViewById(R.id.answer_from);
		TextView timeView = (TextView) view.findViewById(R.id.answer_time);
		TextView contentView = (TextView) view.findViewById(R.id.answer_content);
		View line = view.findViewById(R.id.answer_line);
		fromView.setText(from);
		timeView.setText(time);
		contentView.setText(content);
		contentView.setTextSize(mTextSizePx);
		// When isShowLine is false the separator is GONE, so it takes no space, rather than just
		// being invisible.
		line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
		return view;
	}

	public float getmTextSizePx() {
		return mTextSizePx;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_edit_layout:// 评论输入框
			// The edit bar stays disabled until onActivityResult, so a second tap can't open
			// another editor; it is re-enabled there for every result of this request, a cancel
			// included.
			mEditLayout.setEnabled(false);
			startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class)
					.putExtra("comment_id", newsId)
					.putExtra("tagid", tagId), COMMENT_EDIT_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COMMENT_EDIT_REQUEST_CODE) {
			mEditLayout.setEnabled(true);
			// Only the editor's send path returns 1001 with data, and its content extra is already
			// trimmed and non-empty.
			if (resultCode == COMMENT_EDIT_RESPONSE_CODE && data != null) {
				if (commentController == null) {
					commentController = new AskCommentController(act);
				}
				commentController.postComment(UserManager.getUserId(this), UserManager.getUserName(this),
						newsId, data.getStringExtra("content"), tagId);
			}
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.ask_detail_layout, null);
	}

	@Override
	protected View getBottomView() {
		return inflater.inflate(R.layout.reply_bottom_bar, null);
	}

	@Override
	protected void back() {
		// 从推送进入时返回首页
		if ("push".equals(intentName)) {
			// For a push entry, HomeActivity is started before this screen finishes, so the user
			// lands on the home screen.
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}

	@Override
	public void onBackPressed() {
		// Routes the system back key through back(), so the push handling and the exit animation
		// apply.
		back();
	}
}
