// Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): only the members the app calls.
package com.baidu.location;

/**
 * 定位客户端。应用里只在退出时停止它。
 */
public class LocationClient {

	private boolean started;

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}
}
