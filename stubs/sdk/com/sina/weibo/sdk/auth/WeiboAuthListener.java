// Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.auth.WeiboAuthListener): the
// outcome of WeiboAuth.authorize.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	public void onComplete(Bundle values);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
