/*
 * Wraps XGPushManager registration for turning push on and off, and turns a received JSON push
 * message into a NotificationEntry with Gson.
 */
package com.zennefen.daily.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushManager;
import com.zennefen.daily.entry.NotificationEntry;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.MLog;

/**
 * 推送设置管理类
 *
 */
public class PushSettingManager {

    /**
     * 开启推送
     */
    public static void startPush(Context context) {
        XGPushManager.registerPush(context);
    }

    /**
     * 停止推送
     */
    public static void stopPush(Context context) {
        XGPushManager.unregisterPush(context);
    }

    /**
     * 解析收到的推送消息
     */
    public static NotificationEntry parseMessage(String jsonMsg) {
        NotificationEntry item = new NotificationEntry();
        // Empty input yields null rather than a blank entry; otherwise Gson fills
        // NotificationEntry fields from matching JSON keys.
        if (!CheckUtils.isEmptyStr(jsonMsg)) {
            Gson gson = new Gson();
            item = gson.fromJson(jsonMsg, NotificationEntry.class);
            MLog.i("parseMessage item=" + item.toString());
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Holds the same key string as SettingManager.KEY_PUSH_ENABLE.
     */
    public static final String PUSH_ENABLE = "push_enable";
}
