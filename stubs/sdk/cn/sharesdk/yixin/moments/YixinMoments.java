// Stand-in for ShareSDK (cn.sharesdk.yixin.moments.YixinMoments): the Yixin moments share platform.
package cn.sharesdk.yixin.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class YixinMoments extends Platform {
	public static final String NAME = "YixinMoments";

	public YixinMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
