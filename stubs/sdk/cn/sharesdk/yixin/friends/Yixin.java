// Stand-in for ShareSDK (cn.sharesdk.yixin.friends.Yixin): the Yixin friends share platform.
package cn.sharesdk.yixin.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Yixin extends Platform {
	public static final String NAME = "Yixin";

	public Yixin(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
