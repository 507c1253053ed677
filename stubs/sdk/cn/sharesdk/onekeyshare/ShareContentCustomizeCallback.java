// Stand-in for ShareSDK's onekeyshare module (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback):
// lets the caller change the share parameters for one platform just before sharing.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
