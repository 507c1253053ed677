/*
 * Handles callbacks from the push SDK through XGPushBaseReceiver. The registration,
 * unregistration, tag and notification-shown callbacks return early on null arguments where they
 * check them, and otherwise just compose a status string. Pass-through text messages and clicked
 * notifications both have their content parsed by PushSettingManager.parseMessage into a
 * NotificationEntry, which goes to PeopleNotificationManager: text messages to showPushNotify and
 * clicks to onClick.
 */
package com.zennefen.daily.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zennefen.daily.entry.NotificationEntry;
import com.zennefen.daily.manager.PeopleNotificationManager;
import com.zennefen.daily.manager.PushSettingManager;
import com.zennefen.daily.utils.MLog;

public class PushReceiver extends XGPushBaseReceiver {
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		// Both arguments are needed to read the result and its token, so a null one ends the
		// callback.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
	}

	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Success leaves the text empty; only a failure builds one with the error code.
		if (errorCode != XGPushBaseReceiver.SUCCESS) {
			text = "反注册失败" + errorCode;
		}
	}

	public void onSetTagResult(Context context, int errorCode, String tagName) {
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
	}

	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
	}

	// 通知展示
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
	}

	// 通知点击回调
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}

		// Only clicked results get parsed and passed to onClick; cleared results return here.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除
			return;
		}
		// Any action type other than the deleted type reaches this point, not just the clicked
		// type.
		MLog.i("onNotifactionClickedResult text=" + message.toString());
		// The raw content string becomes a NotificationEntry, which
		// PeopleNotificationManager.onClick receives along with the context.
		NotificationEntry notifyItem = PushSettingManager
				.parseMessage(message.getContent());
		PeopleNotificationManager.onClick(context, notifyItem);
	}

	/**
	 * Uses the same parsing as the click callback, but hands the entry to showPushNotify instead
	 * of onClick.
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		if (context == null || message == null) {
			return;
		}

		NotificationEntry notifyItem = PushSettingManager
				.parseMessage(message.getContent());
		PeopleNotificationManager.showPushNotify(context, notifyItem);
	}
}
