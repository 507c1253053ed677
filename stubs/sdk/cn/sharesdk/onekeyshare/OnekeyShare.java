// Stand-in for ShareSDK's onekeyshare module (cn.sharesdk.onekeyshare.OnekeyShare), which no
// registry serves. Collects the share fields; show() shares them to the chosen platform at once
// (no edit page): the customize callback runs, the platform records the share, and the outcome
// shows as a toast, like onekeyshare's own: share_completed / share_canceled.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;

	/** The SDK's progress notification; the stand-in shares at once and shows none. */
	public void setNotification(int icon, String title) {
	}

	public void setAddress(String address) {
		shareParamsMap.put("address", address);
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	/** The project's edit of onekeyshare: the share type (5 = music on WeChat). */
	public void setMyShareType(int shareType) {
		shareParamsMap.put("shareType", shareType);
	}

	public void setMusicUrl(String musicUrl) {
		shareParamsMap.put("musicUrl", musicUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/** Silent or not, the stand-in has no edit page: it always shares at once. */
	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** The stand-in signs in to no platform, with or without SSO. */
	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(final Context context) {
		PlatformActionListener listener = new PlatformActionListener() {
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				toast(context, "share_completed");
			}

			public void onCancel(Platform plat, int action) {
				toast(context, "share_canceled");
			}
		};
		Platform plat = platform == null ? null : ShareSDK.getPlatform(context, platform);
		// Without a chosen platform the SDK would show its platform grid; there is nobody to pick one.
		if (plat == null) {
			listener.onCancel(null, Platform.ACTION_SHARE);
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		for (String key : shareParamsMap.keySet()) {
			params.set(key, shareParamsMap.get(key));
		}
		if (customizeCallback != null) {
			customizeCallback.onShare(plat, params);
		}
		plat.setPlatformActionListener(listener);
		plat.share(params);
	}

	private static void toast(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		if (id != 0) {
			Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
		}
	}
}
