/*
 * Collects an email, a password and its confirmation, and registers them through
 * RegisterWebController once the local format checks pass. The submit button follows the agreement
 * checkbox, and the protocol link opens ProtocolActivity. The controller is created on the first
 * valid submit and needs the host activity to be a RegisterActivity.
 */
package com.zennefen.daily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.controller.RegisterWebController;
import com.zennefen.daily.activity.ui.ProtocolActivity;
import com.zennefen.daily.activity.ui.RegisterActivity;
import com.zennefen.daily.utils.StringUtils;

public class RegisterEmailFragment extends Fragment implements View.OnClickListener {
	private AutoCompleteTextView mEmal;
	private EditText mPassword;
	private EditText mRePassword;
	private Button mCommitView;
	private TextView mProtocolView;
	private CheckBox cb;
	private RegisterWebController controller;
	private String email;
	private String password;
	private String rePassword;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_layout, null);
		mEmal = (AutoCompleteTextView) view.findViewById(R.id.register_email);
		mPassword = (EditText) view.findViewById(R.id.register_password);
		mRePassword = (EditText) view.findViewById(R.id.register_repassword);
		mProtocolView = (TextView) view.findViewById(R.id.register_protocol);
		mCommitView = (Button) view.findViewById(R.id.register_commit);
		cb = (CheckBox) view.findViewById(R.id.register_cb);
		
		// Fills the placeholder in the hint string with a fixed name.
		String text = String.format(getString(R.string.user_register_links_hint_text), "对口援青");
		mProtocolView.setText(text);
		
		mCommitView.setOnClickListener(this);
		mProtocolView.setOnClickListener(this);
		// 监听checkbox选中状态改变动作
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Enabled and clickable are switched together, so an unticked box blocks
				// submitting.
				if (isChecked) {
					mCommitView.setEnabled(true);
					mCommitView.setClickable(true);
				} else {
					mCommitView.setEnabled(false);
					mCommitView.setClickable(false);
				}
			}
		});
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			
		case R.id.register_protocol:   // 注册协议
			Intent intent = new Intent(getActivity(), ProtocolActivity.class);
			intent.putExtra("intent_name", "register");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.common_in_from_right,
					R.anim.common_out_to_left);
			break;
		case R.id.register_commit:  // 确定
			// Kept in fields because doCommit reads them.
			email = mEmal.getText().toString();
			password = mPassword.getText().toString();
			rePassword = mRePassword.getText().toString();
			// All three checks must pass. On failure, a password mismatch is reported ahead of any
			// other problem, so a bad email with mismatched passwords shows only the mismatch
			// message.
			if (StringUtils.isEmailRight(email) && StringUtils.isPasswordRight(password)
					&& StringUtils.isRePasswordRight(password, rePassword)) {
				doCommit();
			} else {
				if (!StringUtils.isRePasswordRight(password, rePassword)) {
					Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		}
	}
	
	private void doCommit() {
		if (controller == null) {
			// The cast throws ClassCastException if the host is not a RegisterActivity. The
			// controller is then reused for later submits.
			controller = new RegisterWebController((RegisterActivity) getActivity());
		}
		// Sends a fixed first argument and two empty strings along with the entered email and
		// password.
		controller.register(22, email, "", "", password);
	}
}
