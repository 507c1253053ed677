/*
 * Schedules an automatic update check: when the device has a network connection, checkUpdate posts
 * a delayed task that asks a lazily built CheckUpdateController for data in "auto" mode.
 */
package com.zennefen.daily.manager;

import android.app.Activity;
import android.os.Handler;

import com.zennefen.daily.activity.controller.CheckUpdateController;
import com.zennefen.daily.utils.DeviceParameter;

/**
 * 应用程序更新管理类
 * 
 */
public class PeopleUpdateManager {

    private static PeopleUpdateManager instance = null;

    private CheckUpdateController updateController;
    private Handler mHandler;
    public static final int DELAY_LOAD_TIME = 5000;

    public static PeopleUpdateManager getInstance() {
        return instance == null ? new PeopleUpdateManager() : instance;
    }

    public synchronized void checkUpdate(final Activity context) {
        if (DeviceParameter.isNetworkConnected()) {
            if (mHandler == null) {
                // new Handler() binds to the calling thread's Looper, so the first call must come
                // from a thread that has one.
                mHandler = new Handler();
            }
            // Each call posts its own task, so two calls within 5 s run the check twice.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (updateController == null) {
                        updateController = new CheckUpdateController(context, null);
                    }
                    updateController.getData("auto");
                }
            }, DELAY_LOAD_TIME);
        }
    }

}
