/*
 * Validates a question typed into TiWenActivity and posts it, with the act's picture as
 * attachment, to the PostAskByWeb action. getData reads the selected fid, typeId and domainId and
 * the form fields from TiWenAct. It shows a toast for the first failed check and otherwise sends
 * the request. The callback toasts on start and passes the response to showView, which decides
 * success from the detail_by_web map. isRightSize and getFileSize convert a file's length to
 * kilobytes and test it against a 500 KB limit.
 */
package com.zennefen.daily.activity.controller;

import android.text.TextUtils;
import android.widget.Toast;

import com.zennefen.daily.R;
import com.zennefen.daily.action.web.PostAskByWeb;
import com.zennefen.daily.activity.act.TiWenAct;
import com.zennefen.daily.activity.ui.TiWenActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.controller.IResultListener;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.DeviceParameter;
import com.zennefen.daily.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 同步发帖
 *
 */
public class ForumSubmitController {
	private TiWenActivity context;
	private TiWenAct act;
	
	//参数
	private String fid;
	private String typeId;
	private String domainId;
	
	/**
	 * 构造函数
	 * @param act
	 */
	public ForumSubmitController(TiWenAct act) {
		this.act = act;
		this.context = act.getContext();
	}
	
	public void getData() {
		// The three IDs are re-read from the act on every call, so selections made after
		// construction are picked up.
		fid = act.getFid();
		typeId = act.getTypeId();
		domainId = act.getDomainId();
		
		String userId = UserManager.getUserId(context);
		
		// All four text fields go through StringUtils.replaceAskContent before validation, so the
		// emptiness and length checks apply to the replaced text.
		String subject = StringUtils.replaceAskContent(act.getTitle_et().getText().toString());//标题
		String content = StringUtils.replaceAskContent(act.getContent_et().getText().toString());//内容
		
		String name = StringUtils.replaceAskContent(act.getName_et().getText().toString());//姓名
		String phone = StringUtils.replaceAskContent(act.getPhone_et().getText().toString());//电话
		
		//先做参数验证
		if (TextUtils.isEmpty(subject)) {
			// Checks run in a fixed order and only the first failure is reported: title, content,
			// leader (fid), domain, type, then content of at least 20 characters. E.g. 15
			// characters of content with all IDs chosen passes every earlier check and is rejected
			// by the last.
			Toast.makeText(context, "请填写提问标题!", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, "请填写提问内容!", Toast.LENGTH_SHORT).show();
		} else if (CheckUtils.isEmptyStr(fid)) {
			Toast.makeText(context, "请选择领导!", Toast.LENGTH_SHORT).show();
		} else if (CheckUtils.isEmptyStr(domainId)) {
			Toast.makeText(context, "请选择主题领域!", Toast.LENGTH_SHORT).show();
		} else if (CheckUtils.isEmptyStr(typeId)) {
			Toast.makeText(context, "请选择主题类别!", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(content) && content.length()<20) {
			Toast.makeText(context, "提问内容不得少于20字!", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("governmentId", fid);
			params.put("domainId", domainId);
			params.put("typeId", typeId);
			params.put("title", subject);
			params.put("questionContent", content);
			params.put("userId", userId);
			params.put("userName", name);
			params.put("userPhone", phone);
			// userIP is always sent empty; name and phone are not validated and may be empty
			// strings.
			params.put("userIP", "");
			params.put("udid", DeviceParameter.getDeviceId());
			params.put("attachment", act.getPic());
			
			ConnectListResultListener resultListener = new ConnectListResultListener();
			ActionController.postWeb(context, PostAskByWeb.class, params, resultListener);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void showView(Map<String, Object> result) {
		// A null result shows nothing. With a detail map, code "1" shows success and closes the
		// form via submitFinish, and any other code shows the server's err text. A missing detail
		// map still shows the success toast but does not call submitFinish.
		if (result != null) {
			Map<String, String> res = (Map<String, String>) result.get("detail_by_web");
			if (res != null) {
				String code = res.get("code");
				if ("1".equals(code)) {
					Toast.makeText(context, "添加留言成功", Toast.LENGTH_SHORT).show();
					act.submitFinish();
				} else {
					Toast.makeText(context, res.get("err"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "添加留言成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//****************************************************************************
	//检查文件大小是否符合单个文件大小限制
	//****************************************************************************
	private boolean isRightSize(File f) {
		// Starts as false, so an exception from getFileSize returns false; otherwise true only
		// when the size is at most 500 KB. A missing file measures 0 and passes.
		boolean isRight = false;
		try {
			double size = getFileSize(f);
			if (size>500) {
				//超越指定大小
				isRight = false;
			} else {
				//没有超越指定大小
				isRight = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRight;
	}

	private double getFileSize(File f) throws Exception {
		double fileSize = 0;

		if (f.exists()) {
			FileInputStream fis = new FileInputStream(f);
			// available() gives the stream's readable byte count, which is used here as the file
			// length.
			long size = fis.available();
			DecimalFormat df = new DecimalFormat("#.00");
			// Rounds bytes/1024 to two decimals through text: 614400 bytes gives "600.00", or
			// 600.0 KB, which fails the 500 check; 512 bytes gives ".50", or 0.5.
			String strFileSize = df.format((double) size / 1024);
			fileSize = Double.parseDouble(strFileSize);
		}
		return fileSize;
	}
	
	/**
	 * Callback
	 */
	class ConnectListResultListener implements IResultListener {

		@Override
		public void onStart() {
			// Shown when the request starts; onFinish or onFail then shows its own toast.
			Toast.makeText(context, R.string.ask_submit, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFinish(Map<String, Object> result) {
			showView(result);
		}
		
		@Override
		public void onFail(int statusCode) {
			// Status 2000 shows the web-error string; any other status shows a generic failure
			// message.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "添加留言失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
