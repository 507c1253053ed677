/*
 * Routes messages whose what is 1, 2 or 3 to the HandlerCallBack stored under "callback" in the
 * message's data bundle, passing that code back; other codes are ignored.
 */
package com.zennefen.daily.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MyMainHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 1:
		case 2:
		case 3:
			Bundle bundle = msg.getData();
			if (bundle != null) {
				HandlerCallBack handlerCallBack = (HandlerCallBack) bundle.get("callback");
				handlerCallBack.handlerCallBack(what);
			}
			break;
		default:
			break;
		}
	}
}
