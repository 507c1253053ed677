/*
 * Counts seconds on a background Timer between startTimer and stopTimer; mListenSeconds keeps
 * growing across restarts and is only changed under the instance lock.
 */
package com.zennefen.music.audio;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 收听计时：播放时每秒累计一次收听时长
 */
public class DDAudioTimer {

	private static DDAudioTimer instance = null;

	private Timer mTimer;

	/** 累计收听秒数 */
	private long mListenSeconds;

	public static synchronized DDAudioTimer getInstance() {
		if (instance == null) {
			instance = new DDAudioTimer();
		}
		return instance;
	}

	public synchronized void startTimer() {
		// A second start while running is ignored, so only one counter ticks.
		if (mTimer != null) {
			return;
		}
		// A daemon timer does not keep the process alive; the first tick comes after 1000 ms, then
		// every 1000 ms.
		mTimer = new Timer("DDAudioTimer", true);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (DDAudioTimer.this) {
					mListenSeconds++;
				}
			}
		}, 1000, 1000);
	}

	public synchronized void stopTimer() {
		if (mTimer != null) {
			// cancel drops the scheduled task; the accumulated count is kept.
			mTimer.cancel();
			mTimer = null;
		}
	}
}
