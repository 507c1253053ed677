/*
 * Sends a phone number to the web to request a code, then sends the registration form, and shows
 * each reply on the RegisterActivity. One listener class handles both replies. A reply of type 40
 * carries a token, which the listener keeps in codeToken and register sends back, so the token
 * stays null unless a type-40 reply has arrived first. A successful registration reply closes the
 * screen with RESULT_OK, and every reply's message is toasted.
 */
package com.zennefen.daily.activity.controller;

import android.app.Activity;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostUserPhoneByWeb;
import com.zennefen.daily.action.web.PostUserRegisterByWeb;
import com.zennefen.daily.activity.ui.RegisterActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 控制注册、获取验证码和对应的获取服务器返回的控制类
 * 
 */
public class RegisterWebController {
	private RegisterActivity context;
	/**
	 * Overwritten by each later type-40 ok reply; never cleared.
	 */
	private String codeToken;

	public RegisterWebController(RegisterActivity context) {
		this.context = context;
	}

	public void postMessage(String phone) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		RegisterResultListener listener = new RegisterResultListener();
		ActionController.postWeb(context, PostUserPhoneByWeb.class, params,
				listener);
	}

	public void register(int flag, String email, String phone, String code,
			String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("phone", phone);
		params.put("code", code);
		params.put("token", codeToken);
		params.put("password", password);
		RegisterResultListener listener = new RegisterResultListener();
		ActionController.postWeb(context, PostUserRegisterByWeb.class, params,
				listener);
	}

	/**
	 * Called after finish so the unhold/unfade transition applies to this activity's exit.
	 */
	private void showView() {
		context.setResult(Activity.RESULT_OK);
		context.finish();
		context.overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	class RegisterResultListener implements IResultListener {

		@Override
		public void onStart() {
			context.showProgress();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
			context.hideProgress();
			Map<String, String> res = (Map<String, String>) result
					.get("detail_by_web");
			// A reply without type keeps flag at 0, which is not 40, so an ok reply with no type
			// closes the screen as a finished registration.
			Integer flag = 0;
			if (result.get("type") != null) {
				flag = (Integer) result.get("type");
			}
			// Any "ok" other than type 40 counts as a finished registration and closes the screen
			// with RESULT_OK.
			if ("ok".equals(res.get("status"))) {
				// type 40 is the verification code response: keep its token
				if (40 != flag) {
					showView();
				} else {
					codeToken = res.get("token");
				}
			}
			String toast = res.get("message");
			// The activation hint is added only when the message is non-empty and mentions the
			// mailbox.
			if (CheckUtils.isNoEmptyStr(toast) && toast.contains("邮箱")) {
				toast = toast + "，请到邮箱激活";
			}
			Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFail(int statusCode) {
			context.hideProgress();
			// Status 2000 shows the string resource; every other failure code shows a fixed
			// submit-failed text.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
