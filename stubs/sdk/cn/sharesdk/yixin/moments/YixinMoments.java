// Stand-in for ShareSDK (cn.sharesdk.yixin.moments.YixinMoments): the Yixin moments share platform.
package cn.sharesdk.yixin.moments;

import cn.sharesdk.framework.Platform;

public class YixinMoments extends Platform {
	public static final String NAME = "YixinMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
