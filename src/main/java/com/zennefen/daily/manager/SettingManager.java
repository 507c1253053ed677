/*
 * Reads and writes user settings through PreferenceUtils: no-image mode, font size, Wi-Fi auto
 * download, Wi-Fi image download, push and night mode. Setters only store values, except that
 * Wi-Fi auto download also sends two broadcasts and night mode is applied at once to a
 * BaseActivity. getSettingInfoList and saveUserInfo convert four of these settings to and from a
 * list of strings in a fixed order.
 */
package com.zennefen.daily.manager;

import android.content.Context;
import android.content.Intent;

import com.zennefen.daily.activity.ui.BaseActivity;
import com.zennefen.daily.utils.CheckUtils;
import com.zennefen.daily.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingManager {

    public static final String NO_IMAGE_MODE = "com_people_no_image_mode";
    
    public static final String FONTSIZE = "fontsize";

    public static final String KEY_NO_IMAGE_MODE = "keyNoImageMode";

    /**
     * 取得无图模式
     */
    public static boolean getImageMode(Context context) {
        // Uses the overload without an explicit default, unlike the other getters here.
        boolean isOn = PreferenceUtils.getBoolPreference(KEY_NO_IMAGE_MODE, context);
        return isOn;
    }

    /**
     * 设置无图模式
     */
    public static void setImageMode(boolean isOn, Context context) {
        PreferenceUtils.saveBoolPreference(KEY_NO_IMAGE_MODE, isOn, context);
    }
    /**
     * 取得字体大小
     */
    public static int getFontSize(Context context) {
        // Falls back to 1 when no size has been saved.
        return PreferenceUtils.getIntPreference(FONTSIZE, 1, context);
    }

    /**
     * 设置字体大小
     */
    public static void setFontSize( int size) {
        PreferenceUtils.saveIntPreference(FONTSIZE, size);
    }
	
    public static void setWifiAutoDownload(boolean isOn, Context context) {
        // The value is stored before the broadcasts so that receivers reading the preference see
        // the new setting.
        PreferenceUtils.saveBoolPreference(WIFIAUTODL, isOn, context);
        Intent newIt = new Intent();
        newIt.setAction(WIFIAUTODL_CHANGE_NEWS);
        context.sendBroadcast(newIt);
        Intent lisIt = new Intent();
        lisIt.setAction(WIFIAUTODL_CHANGE_LISTEN);
        context.sendBroadcast(lisIt);
    }

    public static boolean getWifiAutoDownload(Context context) {
        return PreferenceUtils.getBoolPreference(WIFIAUTODL, false, context);
    }

    public static void setWifiDownloadImage(boolean isOn, Context context) {
        PreferenceUtils.saveBoolPreference(WIFIDLIMAGE, isOn, context);
    }

    public static boolean getWifiDownloadImage(Context context) {
        return PreferenceUtils.getBoolPreference(WIFIDLIMAGE, false, context);
    }

    public static final String KEY_PUSH_ENABLE = "push_enable";

    public static boolean getPushEnabled(Context context) {
        // Push defaults to on when nothing is stored.
        boolean isEnabled = PreferenceUtils.getBoolPreference(KEY_PUSH_ENABLE, true, context);
        return isEnabled;
    }

    public static void setPushEnabled(boolean isEnabled, Context context) {
        PreferenceUtils.saveBoolPreference(KEY_PUSH_ENABLE, isEnabled, context);
    }

    
    public static List<String> getSettingInfoList(Context context) {
        // Builds [push, Wi-Fi image download, night mode, font size], booleans as "1"/"0"; e.g.
        // push on, image off, night off, size 2 gives ["1","0","0","2"]. saveUserInfo reads the
        // same positions.
        final List<String> userInfo = new ArrayList<String>();
        boolean isPush = getPushEnabled(context);
        boolean wifiDownLoad = getWifiDownloadImage(context);
        boolean isNightMode = getNightMode(context);
        int size = getFontSize(context);
        userInfo.add(isPush ? "1" : "0");
        userInfo.add(wifiDownLoad ? "1" : "0");
        userInfo.add(isNightMode ? "1" : "0");
	    userInfo.add(size + "");
        return userInfo;
    }

    public static void setNightMode(boolean isNightMode, Context context) {
        // Saved before applying, so the preference holds the new value even if setNightOrLightMode
        // throws; the exception is only printed.
        PreferenceUtils.saveBoolPreference("night_mode", isNightMode, context);
        if (context instanceof BaseActivity) {
        	try {
				((BaseActivity) context).setNightOrLightMode(isNightMode);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    public static boolean getNightMode(Context context) {
        boolean isNightMode = PreferenceUtils.getBoolPreference("night_mode", false, context);
        return isNightMode;
    }

    public static void saveUserInfo(List<String> userInfo, Context context) {
        if (CheckUtils.isNoEmptyList(userInfo)) {
            // Any value other than "0" counts as on, so ["1","0","1","3"] enables push and night
            // mode, disables image download and sets size 3.
            setPushEnabled(!"0".equals(userInfo.get(0)), context);
            setWifiDownloadImage(!"0".equals(userInfo.get(1)), context);
            setNightMode(!"0".equals(userInfo.get(2)), context);
            try {
				// A non-numeric size such as "big" is ignored and the stored size stays unchanged.
				setFontSize(Integer.parseInt(userInfo.get(3)));
			} catch (Exception e) {
			}
        }

    }

    public static final String WIFIAUTODL = "wifiautodl";
    public static final String WIFIAUTODL_CHANGE_NEWS = "com.people.wifiautodl_news";
    public static final String WIFIAUTODL_CHANGE_LISTEN = "com.people.wifiautodl_listen";

    public static final String WIFIDLIMAGE = "wifidlimage";
    public static final String WIFIDLIMAGE_CHANGE = "com.people.wifidlimage";

}
