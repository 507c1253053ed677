/*
 * Turns push messages into Android notifications and opens the matching screen for a tapped
 * message. Both methods read nid and type from the entry's custom content and map the numeric type
 * to an activity. Types 6, 9, 13 and 17 have their own screens, type 3 produces nothing, and every
 * other number goes to NewsDetailActivity. showPushNotify posts a notification whose tap fires
 * that intent, while onClick starts the activity directly.
 */
package com.zennefen.daily.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.activity.ui.LiveRoomActivity;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.PictureDetailActivity;
import com.zennefen.daily.entry.NotificationEntry;
import com.zennefen.daily.utils.MLog;

import java.util.Random;

public class PeopleNotificationManager {

	/**
	 * 接受通知
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public static void showPushNotify(Context context, NotificationEntry entry) {
		if (entry == null) {
			return;
		}
		if (entry.getCustom_content() == null) {
			return;
		}

		String itemId = entry.getCustom_content().getNid();
		String type = entry.getCustom_content().getType();
		if (TextUtils.isEmpty(itemId)) {
			return;
		}
		// The tag id is the part of nid before the first underscore, e.g. "12_345" gives "12"; an
		// nid with no underscore is used whole.
		String tagId = itemId.split("_")[0];
		String title = entry.getTitle();
		String description = entry.getDescription();
		Class actionClass = null;

		Intent it = new Intent();
		it.putExtra("news_id", itemId);
		it.putExtra("tagid", tagId);
		it.putExtra("news_type", type);
		it.putExtra("intent_name", "push");

		// A type that is not a base-10 integer makes parseInt throw NumberFormatException out of
		// this method.
		int iType = Integer.parseInt(type);
		switch (iType) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 8:
		case 51:
		case 11:
			actionClass = NewsDetailActivity.class;
			break;
		case 3:
			break;
		case 6:
			it.putExtra("start_position", 0);
			actionClass = PictureDetailActivity.class;
			break;
		case 9:
			actionClass = LiveRoomActivity.class;
			break;
		case 13:// 问政
			actionClass = AskDetailsActivity.class;
			break;
		case 17:
			actionClass = LiveRoomActivity2.class;
			break;
		default:
			actionClass = NewsDetailActivity.class;
			break;
		}
		if (actionClass == null) {
			return;
		}
		MLog.i("showPushNotify-->itemId=" + itemId + "title=" + title
				+ "description=" + description + "type=" + type + " tagId="
				+ tagId);

		it.setClass(context, actionClass);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// A random request code from 0 to 999 keeps PendingIntents for different pushes from
		// matching and being reused, unless two draws collide.
		PendingIntent notificationPendingIt = PendingIntent.getActivity(
				context, new Random().nextInt(1000), it, 0);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
				.setContentTitle(title).setContentText(description)
				.setContentIntent(notificationPendingIt).build();

		// Auto-cancel removes the notification when it is tapped; sound and vibration use the
		// device defaults.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND;

		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// A random id means a new push usually adds a notification instead of replacing one; two
		// pushes that draw the same id replace each other.
		int notifyId = new Random().nextInt(1000);

		notificationManager.notify(notifyId, notification);

	}

	@SuppressWarnings("rawtypes")
	public static void onClick(Context context, NotificationEntry entry) {

		String itemId = entry.getCustom_content().getNid();
		String type = entry.getCustom_content().getType();
		String title = entry.getTitle();
		String description = entry.getDescription();
		Class actionClass = null;

		Intent it = new Intent();
		MLog.i("onClick entry=" + entry);
		it.putExtra("news_id", itemId);

		int iType = Integer.parseInt(type);
		switch (iType) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 51:
		case 11:
			actionClass = NewsDetailActivity.class;
			break;
		case 3:
			break;
		case 6:
			it.putExtra("start_position", 0);
			actionClass = PictureDetailActivity.class;
			break;
		case 9:
			actionClass = LiveRoomActivity.class;
			break;
		case 13:// 问政
			actionClass = AskDetailsActivity.class;
			break;
		case 17:
			actionClass = LiveRoomActivity2.class;
			break;
		default:
			actionClass = NewsDetailActivity.class;
			break;
		}
		if (actionClass == null) {
			return;
		}
		it.setClass(context, actionClass);

		// NEW_TASK is set because the activity is started from the given context, which may not be
		// an activity.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);

	}

}
