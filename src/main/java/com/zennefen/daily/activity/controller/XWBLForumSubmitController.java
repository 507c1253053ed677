/*
 * Validates a news-tip submission form and posts it to the web. getData checks the title and
 * content in a fixed order, showing the first failing rule as a toast and sending nothing. Only
 * when all rules pass does it build the request map, including the user id from UserManager and
 * the device id, and post PostXWBLByWeb. The listener's onStart shows a submitting toast, and
 * onFinish hands the result to showView. showView reads the server's detail map and closes the
 * form through submitFinish on code "0".
 */
package com.zennefen.daily.activity.controller;

import android.text.TextUtils;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostXWBLByWeb;
import com.zennefen.daily.activity.ui.XinWenBaoLiaoActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.DeviceParameter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XWBLForumSubmitController
{
	private XinWenBaoLiaoActivity context;

	public XWBLForumSubmitController(XinWenBaoLiaoActivity context)
	{
		this.context = context;
	}

	public void getData(List<File> imgs, String name, String phone,
		String title, String content)
	{
		String userName = name;
		String userPhone = phone;
		String userId = UserManager.getUserId(context);
		// The empty checks come first. For example, a 25-character title with empty content
		// reports the missing content, not the long title.
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(context, "请填写爆料主题!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, "请填写爆料内容!", Toast.LENGTH_SHORT).show();
		} 
		else if (!TextUtils.isEmpty(title) && title.length() > 22) {
			Toast.makeText(context, " 爆料主题不得超过22字!", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(content) && content.length() < 20) {
			Toast.makeText(context, " 爆料内容不得少于20字!", Toast.LENGTH_SHORT)
					.show();
		} else if (!TextUtils.isEmpty(content) && content.length() > 1000) {
			Toast.makeText(context, " 爆料内容不得多于1000字!", Toast.LENGTH_SHORT)
					.show();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			// name and phone are each sent twice, under their own keys and again as userName and
			// userPhone.
			params.put("name", name);
			params.put("phone", phone);
			params.put("title", title);
			params.put("content", content);
			// The image file list is passed as it is under attachment, for the web action to send.
			params.put("attachment", imgs);
			params.put("userId", userId);
			params.put("userName", userName);
			params.put("userPhone", userPhone);
			params.put("userIP", "");
			params.put("udid", DeviceParameter.getDeviceId());
			IResultListener resultListener = new ConnectListResultListener();
			ActionController.postWeb(context, PostXWBLByWeb.class, params,
					resultListener);
		}
	}

	class ConnectListResultListener implements IResultListener
	{

		public void onStart()
		{
			Toast.makeText(context, R.string.ask_submit, Toast.LENGTH_SHORT).show();
		}

		public void onFinish(Map<String, Object> result)
		{
			showView(result);
		}

		public void onFail(int errorCode)
		{
			if (2000 == errorCode) {
				Toast.makeText(context, R.string.error_web_notify_text,
					Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.error_web_notify_text,
					Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void showView(Map<String, Object> result)
	{
		if(result!=null){
			@SuppressWarnings("unchecked")
			Map<String,String> res = (Map<String, String>) result.get("detail_by_web");
			if(res != null){
				String code = res.get("code");
				// code "0" means the server accepted the submission
				if("0".equals(code)){
					Toast.makeText(context, "添加 爆料成功", Toast.LENGTH_SHORT).show();
					context.submitFinish();
				}else{
					// Any code other than "0" shows the server's err text and keeps the form open.
					Toast.makeText(context, res.get("err"), Toast.LENGTH_SHORT).show();
				}
			}else{
				// When the detail map is missing, the success toast is still shown but
				// submitFinish is not called.
				Toast.makeText(context, "添加 爆料成功", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
}
