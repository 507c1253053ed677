// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushManager), which no
// registry serves. Registration is local: the device token is made once and kept in preferences,
// and the result is broadcast (ACTION_FEEDBACK) to the app's XGPushBaseReceiver like the SDK does.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
	private static final String PREFS = "tpush_stand_in";
	private static final String KEY_TOKEN = "token";

	public static void registerPush(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		prefs.edit().putString(KEY_TOKEN, token).commit();
		Intent intent = feedback(context, XGPushBaseReceiver.TYPE_REGISTER);
		intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		context.sendBroadcast(intent);
	}

	public static void unregisterPush(Context context) {
		context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER));
	}

	private static Intent feedback(Context context, int type) {
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
		intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
		return intent;
	}
}
