/*
 * Collects a phone number, an SMS code and a password entered twice, checks them locally, and
 * passes them to a RegisterWebController built from the hosting RegisterActivity. The agreement
 * checkbox switches the commit button on and off, and the protocol text opens ProtocolActivity.
 * Requesting a code starts a TimeCount that locks the code button and shows the seconds left. The
 * same 120000 ms window is given to a ClickFilter, and the request goes out only when that filter
 * reports clickable. onDestroyView cancels the timer so its callbacks stop touching views that are
 * gone.
 */
package com.zennefen.daily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ClickFilter;
import com.zennefen.daily.utils.StringUtils;

public class RegisterPhoneFragment extends Fragment implements View.OnClickListener{
	private AutoCompleteTextView mPhone;
	private Button mMessage;
	private EditText mCode;
	private EditText mPassword;
	private EditText mRePassword;
	private TextView mProtocolView;
	private Button mCommitView;
	private CheckBox cb;
	
	/**
	 * Started in onClick and cancelled in onDestroyView, so both must see the same instance.
	 */
	private TimeCount time;
	private ClickFilter mClickFilter;

	private RegisterWebController controller;

	/**
	 * Refreshed from the inputs on each commit or code request; doCommit and doSendMessage read
	 * these fields, not the views.
	 */
	private String phone;
	private String code;
	private String password;
	private String rePassword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_phone_layout, null);

		mPhone = (AutoCompleteTextView) view.findViewById(R.id.register_phone);
		mMessage = (Button) view.findViewById(R.id.register_message);
		mCode = (EditText) view.findViewById(R.id.register_phone_message);
		mPassword = (EditText) view.findViewById(R.id.register_phone_password);
		mRePassword = (EditText) view.findViewById(R.id.register_phone_repassword);
		mProtocolView = (TextView) view.findViewById(R.id.register_phone_protocol);
		mCommitView = (Button) view.findViewById(R.id.register_phone_commit);
		cb = (CheckBox) view.findViewById(R.id.register_phone_cb);

		String textHint = String.format(
				getString(R.string.user_register_links_hint_text), "对口援青");
		mProtocolView.setText(textHint);
		
		// 倒计时两分钟
		mClickFilter = new ClickFilter(120000L);
		// With 1000 ms ticks over 120000 ms, onTick runs about once a second, about 120 times in
		// all.
		time = new TimeCount(120000L, 1000L);
		
		mCommitView.setOnClickListener(this);
		mProtocolView.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		// Sets both enabled and clickable so the commit button's look and its response follow the
		// checkbox together.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mCommitView.setEnabled(true);
					mCommitView.setClickable(true);
				}else{
					mCommitView.setEnabled(false);
					mCommitView.setClickable(false);
				}
			}
		});
		// The cast needs the host activity to be a RegisterActivity; any other host throws
		// ClassCastException here.
		controller = new RegisterWebController(((RegisterActivity)getActivity()));
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_phone_commit:
				phone = mPhone.getText().toString();
				code = mCode.getText().toString();
				password = mPassword.getText().toString();
				rePassword = mRePassword.getText().toString();
				// All four checks must pass; the SMS code is only checked for being non-empty, not
				// for its format.
				if (StringUtils.isPhoneRight(phone)&&StringUtils.isPasswordRight(password)&&StringUtils.isRePasswordRight(password, rePassword)&&CheckUtils.isNoEmptyStr(code)) {
					doCommit();
				}else{
					// A password mismatch gets its own message. Every other failure (bad phone,
					// bad password format, empty code) shows the same generic format message.
					if(!StringUtils.isRePasswordRight(password, rePassword)){
						Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "格式不正确", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.register_phone_protocol:
				Intent intent = new Intent(getActivity(),ProtocolActivity.class);
				intent.putExtra("intent_name", "register");
				startActivity(intent);
				// Called right after startActivity so the new screen slides in from the right.
				getActivity().overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);
				break;
			case R.id.register_message:
				phone = mPhone.getText().toString();
				if (!StringUtils.isPhoneRight(phone)) {
					Toast.makeText(getActivity(), "格式不正确", Toast.LENGTH_SHORT).show();
					// Returns before the ClickFilter is consulted, so an invalid number never
					// starts the countdown.
					return;
				}
				// The countdown starts before the request is sent, and both happen only when the
				// filter allows the click.
				if (mClickFilter.isClickable()) {
					time.start();
					doSendMessage();
				}
				break;
			default:
				break;
		}
	}

	private void doCommit() {
		controller.register(23, "", phone, code, password);
	}

	private void doSendMessage() {
		controller.postMessage(phone);
	}

	@Override
	public void onDestroyView() {
		// Cancelled before super so no later onTick or onFinish updates mMessage after its view is
		// destroyed.
		time.cancel();
		super.onDestroyView();
	}


	/*定义一个倒计时的内部类*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			mMessage.setText(R.string.user_message);
			mMessage.setBackgroundResource(R.drawable.register_bg);
			mMessage.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			// Sets the button non-clickable again on every tick, so it stays locked for the whole
			// countdown.
			mMessage.setClickable(false);
			mMessage.setBackgroundResource(R.drawable.register_bg_p);
			// Integer division drops the fraction; for example 45600 ms left shows 45 followed by
			// the seconds suffix.
			mMessage.setText(millisUntilFinished /1000+"秒");
		}
	}
}
