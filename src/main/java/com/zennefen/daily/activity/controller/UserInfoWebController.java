/*
 * Sends profile edits to the web and applies each reply on the calling activity. The edits include
 * name with gender and province, a name check, an avatar file, email, phone with token or code, a
 * password change and phone-based password recovery. Each post method stores the values it sends
 * in fields, and GenderResultListener reads them back, picking its action by the reply's type: it
 * saves the value through UserManager and, for some types, closes the screen. These fields outlive
 * a call, so a value from an earlier post is still set when a later reply is handled.
 */
package com.zennefen.daily.activity.controller;

import android.app.Activity;
import android.widget.Button;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.CheckUserByWeb;
import com.zennefen.daily.action.web.FindPasswordByWeb;
import com.zennefen.daily.action.web.PostUserEmailByWeb;
import com.zennefen.daily.action.web.PostUserGenderByWeb;
import com.zennefen.daily.action.web.PostUserImageByWeb;
import com.zennefen.daily.action.web.PostUserPasswordByWeb;
import com.zennefen.daily.action.web.PostUserPhoneByWeb;
import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.activity.ui.UserInfoActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制用户在资料、绑定手机和邮箱及修改密码后的提交操作及对应的回调控制类
 * 
 */
public class UserInfoWebController {
	/**
	 * Typed as BaseActivity so any screen can use it; only a UserInfoActivity gets the
	 * picture-changed flag.
	 */
	private BaseActivity context;
	/**
	 * The fields below hold the last values given to the post methods for GenderResultListener to
	 * read; none is reset after a reply.
	 */
	private String local;
	private String gender;
	private Button button;
	private File picture;
	private String email;
	private String nickName;
	private String imgUrl;
	private String phone;

	public UserInfoWebController(BaseActivity context) {
		this.context = context;
	}

	public void postLocal(String name, String local, String gender, int flag) {
		this.nickName=name;
		this.local = local;
		this.gender = gender;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		// The server receives UserManager's flag for gender, while the field keeps the original
		// string, which is what gets saved on success.
		params.put("gender", UserManager.getGenderFlag(gender));
		params.put("province", local);
		params.put("flag", flag);
		GenderResultListener listener = new GenderResultListener();
		ActionController.postWeb(context, PostUserGenderByWeb.class, params,
				listener);
	}

	/**
	 * The button is kept so the name-check reply can enable or disable it.
	 */
	public void checkName(Button button, String name, int flag) {
		this.button = button;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("flag", flag);
		GenderResultListener listener = new GenderResultListener();
		ActionController.postWeb(context, CheckUserByWeb.class, params,
				listener);
	}

	public void postHeadImage(File picture, String imgUrl) {
		this.imgUrl = imgUrl;
		this.picture = picture;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("attachment", picture);
		GenderResultListener resultListener = new GenderResultListener();
		ActionController.postWeb(context, PostUserImageByWeb.class, params,
				resultListener);
	}

	public void postEmail(String email, int flag) {
		this.email = email;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flag", flag);
		params.put("email", email);
		GenderResultListener listener = new GenderResultListener();
		ActionController.postWeb(context, PostUserEmailByWeb.class, params,
				listener);
	}

	public void postMessage(String phone) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		// Sends the phone with the stored user token. postPhone posts to the same action with a
		// code instead, and both replies go through GenderResultListener.
		params.put("token", UserManager.getUserToken(context));
		GenderResultListener listener = new GenderResultListener();
		ActionController.postWeb(context, PostUserPhoneByWeb.class, params,
				listener);
	}

	public void postPhone(String phone, String code) {
		this.phone=phone;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("code", code);
		GenderResultListener listener = new GenderResultListener();
		ActionController.postWeb(context, PostUserPhoneByWeb.class, params,
				listener);
	}

	public void postPassWord(String pass, String newPass) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("srcPassword", pass);
		params.put("plainPassword", newPass);
		GenderResultListener listener = new GenderResultListener();
		ActionController.postWeb(context, PostUserPasswordByWeb.class, params,
				listener);
	}

	public void findPasswordPhone(String phone, String code, String token,
			int flag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("token", token);
		PassResultListener listener = new PassResultListener();
		ActionController.postWeb(context, FindPasswordByWeb.class, params,
				listener);
	}

	class GenderResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			if (result != null) {
				// A reply without type defaults to 0 and takes the picture branch, which does
				// nothing unless postHeadImage has set picture.
				int type = 0;
				if (result.get("type") != null) {
					type = (Integer) result.get("type");
				}
				Map<String, String> res = (Map<String, String>) result
						.get("detail_by_web");
				if ("ok".equals(res.get("status"))) {
					switch (type) {
					case 0: // head image
						if (picture != null) {
							// The URL returned in data wins; if it is empty, the imgUrl passed to
							// postHeadImage is saved instead.
							if (CheckUtils.isNoEmptyStr(res.get("data"))) {
								UserManager.saveUserAvatar(context,
										res.get("data"));
							} else {
								UserManager
										.saveUserAvatar(context, imgUrl);
							}
							if (context instanceof UserInfoActivity) {
								((UserInfoActivity) context).setPicChange(true);
							}
						}
						break;
					case 1: // gender
						// Each branch saves only if its post method set the field, so an ok reply
						// of a type that was never posted saves nothing.
						if (CheckUtils.isNoEmptyStr(gender)) {
							UserManager.saveUserGender(context, gender);
						}
						break;
					case 2: // province
						if (CheckUtils.isNoEmptyStr(local)) {
							UserManager.saveUserLocal(context, local);
						}
						break;
					case 3: // email
						if (CheckUtils.isNoEmptyStr(email)) {
							UserManager.saveUserEmail(context, email);
							// Email, phone and nickname close the screen with RESULT_OK. Password
							// (case 5) closes it without setting a result.
							context.setResult(Activity.RESULT_OK);
							context.finish();
							context.overridePendingTransition(R.anim.unhold,
									R.anim.unfade);
						}
						break;
					case 4: // phone
						if (CheckUtils.isNoEmptyStr(phone)) {
							UserManager.saveUserPhone(context, phone);
							context.setResult(Activity.RESULT_OK);
							context.finish();
							context.overridePendingTransition(R.anim.unhold,
									R.anim.unfade);
						}
						break;
					case 5: // password
						context.finish();
						context.overridePendingTransition(R.anim.unhold,
								R.anim.unfade);
						break;
					case 10: // name check
						// An ok name check enables the button; an error reply for the same type
						// disables it below.
						if (button != null) {
							button.setEnabled(true);
						}
						break;
					case 10000: // nickname
						if (CheckUtils.isNoEmptyStr(nickName)) {
							UserManager.saveUserName(context, nickName);
							UserManager.saveUserChangeName(context, "1");
							context.setResult(Activity.RESULT_OK);
							context.finish();
							context.overridePendingTransition(R.anim.unhold,
									R.anim.unfade);
						}
						break;
					default:
						break;

					}
				} else if ("error".equals(res.get("status"))) {
					switch (type) {
					case 10:
						if (button != null) {
							button.setEnabled(false);
						}
						break;
					default:
						break;
					}
				}
				// The message is toasted whatever the status, including after the screen has been
				// told to finish.
				Toast.makeText(context, res.get("message"), Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onFail(int statusCode) {
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class PassResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			if (result != null) {
				Map<String, String> res = (Map<String, String>) result
						.get("detail_by_web");
				// Both an ok status and a message other than the code-error text are needed, so an
				// ok reply carrying that text keeps the screen open.
				if ("ok".equals(res.get("status"))
						&& !"验证码错误".equals(res.get("message"))) {
					context.finish();
				}
				Toast.makeText(context, res.get("message"), Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onFail(int statusCode) {
		}
	}
}
