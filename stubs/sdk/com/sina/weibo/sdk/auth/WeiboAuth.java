// Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk.auth.WeiboAuth), which no
// registry serves. The SDK shows Weibo's sign-in page and hands back what the redirect carries;
// the stand-in signs in at once: for OBTAIN_AUTH_CODE it hands the listener a Bundle with a fresh
// authorization "code" (on the main thread), which the app then exchanges for an access token.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeiboAuth {
	public static final int OBTAIN_AUTH_CODE = 0;

	/** App key, redirect URL and scope would go to Weibo's sign-in page; the stand-in needs none. */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void authorize(final WeiboAuthListener listener, int type) {
		final Bundle values = new Bundle();
		if (type == OBTAIN_AUTH_CODE) {
			values.putString("code", UUID.randomUUID().toString().replace("-", ""));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
