// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves. Looks up the
// share platforms by name and keeps the list of everything shared, readable by tests.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;

public class ShareSDK {
	private static final List<Platform.ShareParams> shared = Collections
			.synchronizedList(new ArrayList<Platform.ShareParams>());

	public static void initSDK(Context context) {
	}

	/** The platform of that NAME, or null for a name the SDK does not know. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		} else if (QZone.NAME.equals(name)) {
			return new QZone();
		} else if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo();
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		} else if (Yixin.NAME.equals(name)) {
			return new Yixin();
		} else if (YixinMoments.NAME.equals(name)) {
			return new YixinMoments();
		}
		return null;
	}

	static void record(Platform.ShareParams params) {
		shared.add(params);
	}

	/** Everything shared so far, oldest first; each entry's "platform" is the platform NAME. */
	public static List<Platform.ShareParams> getSharedItems() {
		synchronized (shared) {
			return new ArrayList<Platform.ShareParams>(shared);
		}
	}
}
