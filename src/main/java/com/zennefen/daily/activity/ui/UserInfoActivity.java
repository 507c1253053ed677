/*
 * Shows the signed-in user's profile from UserManager and edits it through UserInfoWebController.
 * Each row opens a dialog or another screen. The gender and location dialogs post the new value
 * with the other stored values, update the label at once and set isInfoChange. Nickname, phone and
 * password edits are posted without touching that flag. The avatar flow runs camera or album pick,
 * then a square crop, then saves the bitmap to a timestamped JPEG and posts it. back turns either
 * change flag into RESULT_OK, and logging out always returns RESULT_OK.
 */
package com.zennefen.daily.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.controller.UserInfoWebController;
import com.zennefen.daily.common.CustomDialog;
import com.zennefen.daily.constants.ActionConstants;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.ImageUtils;
import com.zennefen.daily.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户资料：头像、昵称、性别、所在地、邮箱、手机号、密码和退出登录
 * <p/>
 * 资料有修改时返回 RESULT_OK，退出登录也返回 RESULT_OK
 */
public class UserInfoActivity extends MActivity implements View.OnClickListener,
		CustomDialog.OnOperationListener {

	private ImageView mHeadView;
	private TextView mNickView, mGenderView, mLocalView, mEmailView, mPhoneView;
	private UserInfoWebController controller;
	/**
	 * Built once in initViews and reused. Its left button is handled by onLeftClick (camera) and
	 * its right button by onRightClick (album).
	 */
	private CustomDialog photoDialog;
	/**
	 * 头像或资料是否修改过，返回时据此设置 RESULT_OK
	 */
	private boolean isPicChange;
	/**
	 * Set by the gender and location dialogs and by a successful email change.
	 */
	private boolean isInfoChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller is created before any click handler can post through it.
		controller = new UserInfoWebController(this);
		initViews();
	}

	private void initViews() {
		hideNextBtn();
		setTitle(R.string.user_info_edit);
		mHeadView = (ImageView) findViewById(R.id.head_image);
		mNickView = (TextView) findViewById(R.id.nick_name);
		mGenderView = (TextView) findViewById(R.id.gender_text);
		mLocalView = (TextView) findViewById(R.id.local_text);
		mEmailView = (TextView) findViewById(R.id.email_text);
		mPhoneView = (TextView) findViewById(R.id.phone_text);

		findViewById(R.id.user_head_image).setOnClickListener(this);
		findViewById(R.id.user_nickname).setOnClickListener(this);
		findViewById(R.id.user_gender).setOnClickListener(this);
		findViewById(R.id.user_local).setOnClickListener(this);
		findViewById(R.id.user_email).setOnClickListener(this);
		findViewById(R.id.user_phone).setOnClickListener(this);
		findViewById(R.id.user_password).setOnClickListener(this);
		findViewById(R.id.user_exit).setOnClickListener(this);

		photoDialog = new CustomDialog(this);
		photoDialog.setOperationListener(this);
		photoDialog.setTitle(R.string.user_edit_image);
		photoDialog.setMessage(getString(R.string.title_choice_picture));
		photoDialog.setButtonsText(getString(R.string.common_camera), getString(R.string.common_album));

		// The avatar is loaded once here. Later it changes through setPicChange(true) or the
		// cropped bitmap shown in uploadHeadImage.
		ImageUtils.setImageViewBitmap(UserManager.getUserAvatar(this), mHeadView,
				R.drawable.sliding_account_avatar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so values changed elsewhere appear when the user returns.
		showUserInfo();
	}

	/**
	 * 显示本地保存的用户资料
	 */
	private void showUserInfo() {
		String name = UserManager.getUserName(this);
		if (CheckUtils.isEmptyStr(name)) {
			// Falls back to the login name when no nickname is stored.
			name = UserManager.getLoginName(this);
		}
		mNickView.setText(name);
		mGenderView.setText(UserManager.getUserGender(this));
		mLocalView.setText(UserManager.getUserLocal(this));
		mEmailView.setText(UserManager.getUserEmail(this));
		mPhoneView.setText(UserManager.getUserPhone(this));
	}

	/**
	 * 头像上传成功后由 UserInfoWebController 调用
	 */
	public void setPicChange(boolean isPicChange) {
		this.isPicChange = isPicChange;
		// Only true reloads the avatar; false just clears the flag.
		if (isPicChange) {
			ImageUtils.setImageViewBitmap(UserManager.getUserAvatar(this), mHeadView,
					R.drawable.sliding_account_avatar);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_head_image:
			photoDialog.show();
			break;
		case R.id.user_nickname:
			// 昵称只能修改一次
			if ("1".equals(UserManager.getUserChangeName(this))) {
				toast(R.string.user_nickname_notice);
			} else {
				showNicknameDialog();
			}
			break;
		case R.id.user_gender:
			showGenderDialog();
			break;
		case R.id.user_local:
			showLocalDialog();
			break;
		case R.id.user_email:
			Intent intent = new Intent(this, FindPasswordActivity.class);
			// Opens FindPasswordActivity with key 1 and the current email. Its result is handled
			// first in onActivityResult.
			intent.putExtra("key", 1);
			intent.putExtra("intent_name", UserManager.getUserEmail(this));
			startActivityForResult(intent, ActionConstants.USER_EMAIL_REQUEST_CODE);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		case R.id.user_phone:
			showPhoneDialog();
			break;
		case R.id.user_password:
			showPasswordDialog();
			break;
		case R.id.user_exit:
			// Logging out returns RESULT_OK whatever the change flags say.
			UserManager.logOff();
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
			break;
		default:
			break;
		}
	}

	private Dialog createEditDialog(int layoutId) {
		// The shared frame for the nickname, phone and password dialogs. Tapping outside it
		// cancels it.
		Dialog dialog = new Dialog(this, R.style.dm_alert_dialog);
		dialog.setContentView(layoutId);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 昵称：输入时先检查是否可用，可用后才能提交
	 */
	private void showNicknameDialog() {
		final Dialog dialog = createEditDialog(R.layout.user_nickname_layout);
		final EditText nameView = (EditText) dialog.findViewById(R.id.nick_name);
		final Button commit = (Button) dialog.findViewById(R.id.nickname_commit);
		// The button starts disabled and is disabled again on every edit. It is handed to
		// controller.checkName along with the trimmed name and 10.
		commit.setEnabled(false);
		nameView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				commit.setEnabled(false);
				String name = s.toString().trim();
				// Empty input sends no check and leaves the button disabled.
				if (CheckUtils.isNoEmptyStr(name)) {
					controller.checkName(commit, name, 10);
				}
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameView.getText().toString().trim();
				if (CheckUtils.isEmptyStr(name)) {
					toast(R.string.user_nickname_hint);
					return;
				}
				// Posts the new name with the stored location and gender. This path sets neither
				// isInfoChange nor the name label.
				dialog.dismiss();
				controller.postLocal(name, UserManager.getUserLocal(UserInfoActivity.this),
						UserManager.getUserGender(UserInfoActivity.this), 10000);
			}
		});
		dialog.show();
	}

	private void showGenderDialog() {
		final String[] items = getResources().getStringArray(R.array.user_gender_item);
		String current = UserManager.getUserGender(this);
		// -1 preselects nothing when the stored gender matches no item. If several items match,
		// the last one wins.
		int checked = -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(current)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(this).setTitle(R.string.user_gender)
				.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String gender = items[which];
						// Sends the stored name and location with the new gender. The label and
						// flag are set right away, without waiting for the post.
						controller.postLocal(UserManager.getUserName(UserInfoActivity.this),
								UserManager.getUserLocal(UserInfoActivity.this), gender, 1);
						mGenderView.setText(gender);
						isInfoChange = true;
					}
				}).show();
	}

	private void showLocalDialog() {
		final EditText localView = new EditText(this);
		localView.setText(UserManager.getUserLocal(this));
		new AlertDialog.Builder(this).setTitle(R.string.select_province).setView(localView)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String local = localView.getText().toString().trim();
						// An empty entry is ignored. The dialog still closes, because AlertDialog
						// buttons dismiss it.
						if (CheckUtils.isEmptyStr(local)) {
							return;
						}
						controller.postLocal(UserManager.getUserName(UserInfoActivity.this), local,
								UserManager.getUserGender(UserInfoActivity.this), 2);
						mLocalView.setText(local);
						isInfoChange = true;
					}
				}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	/**
	 * 绑定手机：先获取验证码，再提交手机号和验证码
	 */
	private void showPhoneDialog() {
		final Dialog dialog = createEditDialog(R.layout.user_phone_layout);
		final EditText phoneView = (EditText) dialog.findViewById(R.id.phone);
		final EditText codeView = (EditText) dialog.findViewById(R.id.user_message);
		Button getCode = (Button) dialog.findViewById(R.id.message);
		Button commit = (Button) dialog.findViewById(R.id.commit);
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneView.getText().toString().trim();
				// A code is requested only for a number that passes isPhoneRight. The dialog stays
				// open so the code can be entered.
				if (StringUtils.isPhoneRight(phone)) {
					controller.postMessage(phone);
				} else {
					toast("格式不正确");
				}
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneView.getText().toString().trim();
				String code = codeView.getText().toString().trim();
				// The phone is checked again at submit, and then the code must be non-empty. Only
				// then is the dialog closed and both values posted.
				if (!StringUtils.isPhoneRight(phone)) {
					toast("格式不正确");
				} else if (CheckUtils.isEmptyStr(code)) {
					toast(R.string.user_message_code_null);
				} else {
					dialog.dismiss();
					controller.postPhone(phone, code);
				}
			}
		});
		dialog.show();
	}

	private void showPasswordDialog() {
		final Dialog dialog = createEditDialog(R.layout.user_password_layout);
		final EditText oldView = (EditText) dialog.findViewById(R.id.password);
		final EditText newView = (EditText) dialog.findViewById(R.id.new_password);
		final EditText reView = (EditText) dialog.findViewById(R.id.re_password);
		Button commit = (Button) dialog.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other fields, passwords are not trimmed, so spaces count.
				String oldPass = oldView.getText().toString();
				String newPass = newView.getText().toString();
				String rePass = reView.getText().toString();
				// The checks run in order: the old password must be present and the new one must
				// pass isPasswordRight, then isRePasswordRight must accept the re-entry. The first
				// check that fails picks the message.
				if (CheckUtils.isEmptyStr(oldPass) || !StringUtils.isPasswordRight(newPass)) {
					toast("格式不正确");
				} else if (!StringUtils.isRePasswordRight(newPass, rePass)) {
					toast(R.string.user_password_unequals);
				} else {
					dialog.dismiss();
					controller.postPassWord(oldPass, newPass);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 拍照
	 */
	@Override
	public void onLeftClick() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to the temp file, so onActivityResult crops that file rather than
		// reading the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile()));
		startActivityForResult(intent, ActionConstants.PHOTOHRAPH_REQUEST_CODE);
		photoDialog.dismiss();
	}

	/**
	 * 相册
	 */
	@Override
	public void onRightClick() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Limits the picker to images; the picked URI comes back as the result's data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, ActionConstants.PHOTOZOOM_REQUEST_CODE);
		photoDialog.dismiss();
	}

	private File getTempFile() {
		// The name is fixed, so each photo overwrites the last.
		return new File(Environment.getExternalStorageDirectory(), "user_temp.jpg");
	}

	/**
	 * 裁剪成正方形头像，结果在 PHOTO_RESULT_CODE 中返回
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The 1:1 aspect with a 150 by 150 output makes a square avatar. return-data asks for the
		// bitmap in the "data" extra that onActivityResult reads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, ActionConstants.PHOTO_RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled before the result-code check. A cancelled email screen just returns here and
		// leaves the flag alone.
		if (requestCode == ActionConstants.USER_EMAIL_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				isInfoChange = true;
				showUserInfo();
			}
			return;
		}
		// Every photo step needs RESULT_OK, so a cancel at any step stops the chain.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The chain runs camera or album, then crop, then upload. Each step starts from the
		// previous step's result.
		if (requestCode == ActionConstants.PHOTOHRAPH_REQUEST_CODE) {
			startPhotoZoom(Uri.fromFile(getTempFile()));
		} else if (requestCode == ActionConstants.PHOTOZOOM_REQUEST_CODE) {
			if (data != null && data.getData() != null) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == ActionConstants.PHOTO_RESULT_CODE) {
			if (data != null && data.getExtras() != null) {
				Bitmap photo = data.getExtras().getParcelable("data");
				if (photo != null) {
					uploadHeadImage(photo);
				}
			}
		}
	}

	/**
	 * 保存裁剪后的头像并上传；上传成功前先显示本地图片
	 */
	private void uploadHeadImage(Bitmap photo) {
		FileOutputStream out = null;
		try {
			// The timestamp gives each saved avatar its own file name in external storage.
			File picture = new File(Environment.getExternalStorageDirectory(), "user_head"
					+ System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(picture);
			// 100 is the highest JPEG quality.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The cropped bitmap is shown before the upload is posted.
			mHeadView.setImageBitmap(photo);
			controller.postHeadImage(picture, picture.getAbsolutePath());
		} catch (Exception e) {
			// Any failure while writing shows a toast and skips the upload.
			e.printStackTrace();
			toast("头像保存失败");
		} finally {
			// Closing the stream here also releases it when writing fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.user_info_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		// Either flag makes the caller receive RESULT_OK; otherwise no result is set.
		if (isPicChange || isInfoChange) {
			setResult(RESULT_OK);
		}
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	public void onBackPressed() {
		// Routes the hardware back key through back, so changes are reported the same way as with
		// the title-bar button.
		back();
	}

	@Override
	protected void next() {
	}
}
