// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which no registry serves. A share
// target: share(ShareParams) records the share with ShareSDK and reports completion to the
// PlatformActionListener, as the SDK does once the platform has accepted it.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams params) {
		params.set("platform", getName());
		ShareSDK.record(params);
		final HashMap<String, Object> res = new HashMap<String, Object>();
		// The SDK reports on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		});
	}

	/** What is shared: keys text, title, titleUrl, imagePath, imageUrl, url, site, siteUrl, ... */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void set(String key, Object value) {
			params.put(key, value);
		}

		public Object get(String key) {
			return params.get(key);
		}
	}
}
