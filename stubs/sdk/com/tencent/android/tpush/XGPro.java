// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPro): the switch of the
// "XG Pro" plug-in. The stand-in has no plug-in, so there is nothing to switch.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPro {

	public static void enableXGPro(Context context, boolean enable) {
	}
}
