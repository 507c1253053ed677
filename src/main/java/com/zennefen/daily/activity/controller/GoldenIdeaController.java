/*
 * Validates a submission of name, phone, content and image files from GoldenIdeaFragment and posts
 * it to the PostXWBLByWeb action. getData checks name, then content, builds the request and
 * registers a listener. onStart shows a toast, onFinish hands the response to showView, and onFail
 * shows the web-error string. The activity used for toasts is taken from the fragment once, in the
 * constructor.
 */
package com.zennefen.daily.activity.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostXWBLByWeb;
import com.zennefen.daily.activity.fragment.GoldenIdeaFragment;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.DeviceParameter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 同步发帖
 *
 */
public class GoldenIdeaController {
	private GoldenIdeaFragment fragment;
	private Activity context;
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	public GoldenIdeaController(GoldenIdeaFragment fragment) {
		this.fragment = fragment;
		// getActivity() is read only here, so every later toast uses the activity the fragment had
		// when the controller was built.
		this.context = fragment.getActivity();
	}
	
	/**
	 * Only name and content are required. Phone and imgs are sent unchecked, and name and phone
	 * are also repeated as userName and userPhone.
	 */
	public void getData(List<File> imgs,String name,String phone,String content) {
		String userId = UserManager.getUserId(context);
		
		//先做参数验证
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(context, "请填写姓名！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, "请填写内容!", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("name", name);
			params.put("phone", phone);
			params.put("content", content);
			// The whole image list goes into the request as a single value under attachment.
			params.put("attachment", imgs);
			

			
			params.put("userId", userId);
			params.put("userName", name);
			params.put("userPhone", phone);
			params.put("userIP", "");
			params.put("udid", DeviceParameter.getDeviceId());
			
			
			ConnectListResultListener resultListener = new ConnectListResultListener();
			ActionController.postWeb(context, PostXWBLByWeb.class, params, resultListener);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void showView(Map<String, Object> result) {
		if (result != null) {
			Map<String, String> res = (Map<String, String>) result.get("detail_by_web");
			if (res != null) {
				String code = res.get("code");
				// Success here is code "0": it shows 提交成功 and calls fragment.submitFinish. Other
				// codes show the server's err text. A missing detail map still shows the success
				// toast without submitFinish, and a null result shows nothing.
				if ("0".equals(code)) {
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				    fragment.submitFinish();
				} else {
					Toast.makeText(context, res.get("err"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	
	/**
	 * Callback
	 */
	class ConnectListResultListener implements IResultListener {

		@Override
		public void onStart() {
			Toast.makeText(context, R.string.ask_submit, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFinish(Map<String, Object> result) {
			showView(result);
		}
		
		@Override
		public void onFail(int statusCode) {
			// Every failure status, 2000 or not, shows error_web_notify_text.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
