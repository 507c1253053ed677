// Stand-in for ShareSDK's Yixin platform (cn.sharesdk.yixin.utils.YixinHandlerActivity), which no
// registry serves: the activity the Yixin app calls back (declared in the manifest as
// <package>.yxapi.YXEntryActivity). It hands the message to onReceiveMessageFromYX and closes.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onReceiveMessageFromYX(new YXMessage());
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
