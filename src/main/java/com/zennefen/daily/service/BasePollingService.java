/*
 * Base for IntentServices that reschedule themselves. Each handled intent re-reads the subclass's
 * polling time, with 15 substituted for zero. It then registers the next run through PollingUtils
 * with the subclass's class and action, and then runs onExecute.
 */
package com.zennefen.daily.service;

import android.app.IntentService;
import android.content.Intent;

import com.zennefen.daily.utils.PollingUtils;

public abstract class BasePollingService extends IntentService {
	// 默认轮询时间
	private static final int DEFAULT_POLLING_TIME = 15;

	// 轮询时间
	private int pollingTime = 0;

	private String action = "";

	// 构造方法
	public BasePollingService(String name) {
		// Java runs this before subclass field initializers, so a subclass returning an instance
		// field from ConfigPollingTime reads 0 here and gets 15.
		super(name);
		int time = ConfigPollingTime();
		action = getAction();
		if (time == 0) {
			time = DEFAULT_POLLING_TIME;
		}
		pollingTime = time;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Read again per intent, once subclass fields are set, so the configured value replaces
		// the constructor's default.
		int time = ConfigPollingTime();
		if (time == 0) {
			time = DEFAULT_POLLING_TIME;
		}
		pollingTime = time;
		// 注册服务
		PollingUtils.startPollingService3(BasePollingService.this,
				pollingTime, BasePollingService.this.getClass(), action);
		// 执行
		onExecute(intent);
	}

	public abstract void onExecute(Intent intent);

	public abstract String getAction();

	public abstract int ConfigPollingTime();
}
