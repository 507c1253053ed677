/*
 * Registration screen with phone and e-mail pages. Both fragments are added once under fixed tags,
 * with the e-mail page hidden. The radio group then swaps which page is visible using hide/show
 * transactions, so fields typed on one page survive a switch to the other.
 */
package com.zennefen.daily.activity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.fragment.RegisterEmailFragment;
import com.zennefen.daily.activity.fragment.RegisterPhoneFragment;

/**
 * 注册：手机注册和邮箱注册两页，由顶部的单选按钮切换
 */
public class RegisterActivity extends MActivity {
	private RadioGroup mRadioGroup;
	private RadioButton mPhoneBtn;
	private RegisterPhoneFragment phoneFragment;
	private RegisterEmailFragment emailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		hideNextBtn();
		setTitle(R.string.user_register_text);
		mRadioGroup = (RadioGroup) findViewById(R.id.register_act_rg);
		mPhoneBtn = (RadioButton) findViewById(R.id.register_act_phone);

		// The tags let a recreated activity reuse the fragments the manager restored instead of
		// adding duplicates.
		phoneFragment = (RegisterPhoneFragment) getSupportFragmentManager().findFragmentByTag("register_phone");
		emailFragment = (RegisterEmailFragment) getSupportFragmentManager().findFragmentByTag("register_email");
		if (phoneFragment == null || emailFragment == null) {
			phoneFragment = new RegisterPhoneFragment();
			emailFragment = new RegisterEmailFragment();
			// 两页都加到容器里，切换时只显示/隐藏，已填写的内容不会丢
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.register_container, phoneFragment, "register_phone");
			ft.add(R.id.register_container, emailFragment, "register_email");
			// The e-mail page is hidden at the start so that only the phone page shows, matching
			// the button checked below.
			ft.hide(emailFragment);
			ft.commit();
		}
		// Checked before the listener is set, so this does not run a switching transaction.
		mPhoneBtn.setChecked(true);

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.register_act_phone) {
					showFragment(phoneFragment, emailFragment);
				} else if (checkedId == R.id.register_act_email) {
					showFragment(emailFragment, phoneFragment);
				}
			}
		});
	}

	private void showFragment(Fragment show, Fragment hide) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Hide and show go into one transaction, so the two pages change visibility together on
		// commit.
		ft.hide(hide);
		ft.show(show);
		ft.commit();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.user_register, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	protected void next() {
	}
}
