/*
 * Lets the user write feedback for one task and submit it. onCreate reads the task id from the
 * "taskid" extra, sets up the title bar, binds the text box and button, and then wires the button;
 * the listener depends on the button being bound first. Non-empty trimmed text goes to
 * WorkManager.submitComment with the task id and "0". The callback decides the outcome from the
 * "code" entry of the returned map. On success the screen sets FEEDBACK_RESPONSE_CODE as its
 * result and closes; the close icon finishes without setting a result.
 */
package com.zennefen.daily.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennefen.daily.R;
import com.zennefen.daily.common.CustomDialog;
import com.zennefen.daily.entry.Result;
import com.zennefen.daily.http.NetCallBack;
import com.zennefen.daily.manager.WorkManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.IntentUtils;

import java.util.Map;

/**
 * 任务推送反馈提交
 */
public class TaskFeedBackActivity extends MActivity implements View.OnClickListener,CustomDialog.OnOperationListener{
	private String workContentStr;
	/**
	 * Result code set after a successful submit; callers must compare against this value, not
	 * RESULT_OK.
	 */
	public static final int FEEDBACK_RESPONSE_CODE = 2001;
	private EditText workContent;
	private Button workSubmit;
	
	private String mTaskId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initTopTitle();
		initViews();
		setListener();
	}

	/**
	 * 初始化传入的数据
	 */
	public void initData() {
		mTaskId = getIntent().getStringExtra("taskid");
	}

	@Override
	protected void back() {
		
	}

	@Override
	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		View centerView = LayoutInflater.from(this).inflate(R.layout.taskfeedback_layout,
				null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}
	public void initViews(){
		workContent = (EditText)findViewById(R.id.addworklog_content);
		workSubmit = (Button)findViewById(R.id.addworklog_submit);
	}
	public void setListener(){
		// Guards against a layout without the submit button, in which case nothing can be
		// submitted.
		if(workSubmit != null){
			workSubmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                   // Trimming first means text made only of spaces counts as empty and is not
                   // sent.
                   workContentStr = workContent.getText().toString().trim();
                   if(CheckUtils.isEmptyStr(workContentStr)){
                IntentUtils.displayMsg("内容不能为空!", TaskFeedBackActivity.this);
                }
                else
                {
                	submitTask(workContentStr);
                	
                }
			}
			});
		}
	}
	/**
	 * Inside this method workContent is the string parameter, which hides the EditText field of
	 * the same name.
	 */
	public void submitTask(String workContent){
		WorkManager.getInstance().submitComment(mTaskId,workContent,"0",
				new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result result) {
						Map<String,String> map = (Map<String, String>)object;
						String code = map.get("code");
						// The toast shows, the result is set and the screen closes only when code
						// is "1". Otherwise the screen stays open and the typed text is kept.
						if("1".equals(code))
						{
							IntentUtils.displayMsg("评论成功", TaskFeedBackActivity.this); 
							setResult(FEEDBACK_RESPONSE_CODE);
							finish();
						}
						else
						{
							IntentUtils.displayMsg("评论失败", TaskFeedBackActivity.this);
						}
					}

					@Override
					public void onFailure(int tag, Throwable t, Result result) {
						// Failure and no-network only show a message, leaving the screen open with
						// the text still in the box.
						IntentUtils.displayMsg("评论失败", TaskFeedBackActivity.this);
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						IntentUtils.displayMsg("网络不可用！", TaskFeedBackActivity.this);
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode,resultCode,intent);
	}

	public void initTopTitle() {
		this.setTitle("任务反馈");
		hideBackBtn();
		// The next button is reused as a close button; tapping it finishes with no result set.
		changeNextImage(R.drawable.icon_close);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	@Override
	public void onLeftClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
