// Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.net.RequestListener): the
// outcome of an AsyncWeiboRunner request.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	public void onComplete(String response);

	public void onWeiboException(WeiboException e);
}
