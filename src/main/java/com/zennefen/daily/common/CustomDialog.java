/*
 * A two-button confirm dialog built from the custom_dialog layout and style. The constructor
 * inflates the layout and looks up the title, message and both buttons; the setters fill them in
 * before show. Button clicks go through onClick to the listener's left or right callback. The
 * dialog does not dismiss itself then, so the listener must. Without a listener, either button
 * simply dismisses it.
 */
package com.zennefen.daily.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennefen.daily.R;

/**
 * 两个按钮的选择框（标题、提示文字、左右按钮），点击结果由 OnOperationListener 回调
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private TextView dialogTitle;
	private TextView dialogText;
	private Button dialogLeftBtn;
	private Button dialogRightBtn;

	private OnOperationListener operationListener;

	public CustomDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.custom_dialog);
		// Touching outside also closes the dialog, and neither listener callback is called.
		setCanceledOnTouchOutside(true);
		dialogTitle = (TextView) findViewById(R.id.dialogTitle);
		dialogText = (TextView) findViewById(R.id.dialogText);
		dialogLeftBtn = (Button) findViewById(R.id.dialogLeftBtn);
		dialogRightBtn = (Button) findViewById(R.id.dialogRightBtn);
		dialogLeftBtn.setOnClickListener(this);
		dialogRightBtn.setOnClickListener(this);
	}

	public void setOperationListener(OnOperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * Overrides Dialog.setTitle(int) to write into the layout's own title view instead of the
	 * window title.
	 */
	@Override
	public void setTitle(int titleId) {
		dialogTitle.setText(titleId);
	}

	public void setMessage(String message) {
		dialogText.setText(message);
	}

	/**
	 * 设置左右两个按钮的文字
	 */
	public void setButtonsText(String leftText, String rightText) {
		dialogLeftBtn.setText(leftText);
		dialogRightBtn.setText(rightText);
	}

	@Override
	public void onClick(View v) {
		// With no listener there is nothing else to close the dialog, so the click dismisses it
		// here.
		if (operationListener == null) {
			dismiss();
			return;
		}
		switch (v.getId()) {
		case R.id.dialogLeftBtn:
			operationListener.onLeftClick();
			break;
		case R.id.dialogRightBtn:
			operationListener.onRightClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 左右按钮的回调，由调用者决定何时关闭对话框
	 */
	public interface OnOperationListener {
		void onLeftClick();

		void onRightClick();
	}
}
