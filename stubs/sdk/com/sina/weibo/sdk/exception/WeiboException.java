// Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.exception.WeiboException),
// which no registry serves: the error handed to the SDK's listeners.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
