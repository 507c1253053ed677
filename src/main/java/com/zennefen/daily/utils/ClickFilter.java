/*
 * Throttles clicks: the first call passes, and later calls pass only once mInterval milliseconds
 * have gone by since the last accepted click.
 */
package com.zennefen.daily.utils;

/**
 * 限制点击频率：一个间隔内只允许点击一次
 */
public class ClickFilter {

	private long mInterval;

	private long mLastClickTime;

	public ClickFilter(long interval) {
		this.mInterval = interval;
	}

	public boolean isClickable() {
		long now = System.currentTimeMillis();
		if (mLastClickTime == 0 || now - mLastClickTime >= mInterval) {
			mLastClickTime = now;
			return true;
		}
		return false;
	}
}
