/*
 * Handles messages on the looper it is given: message 0 calls App.initAudioManager on that
 * looper's thread, and other codes are ignored.
 */
package com.zennefen.daily.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennefen.daily.base.App;

public class MyHandler extends Handler {

	public MyHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			App.getInstance().initAudioManager();
		}
			break;
		default:
			break;
		}
	}
}
