// Stand-in for ShareSDK (cn.sharesdk.yixin.friends.Yixin): the Yixin friends share platform.
package cn.sharesdk.yixin.friends;

import cn.sharesdk.framework.Platform;

public class Yixin extends Platform {
	public static final String NAME = "Yixin";

	@Override
	public String getName() {
		return NAME;
	}
}
