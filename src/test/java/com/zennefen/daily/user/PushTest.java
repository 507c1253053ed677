/*
 * Simulates the push service by broadcasting its intents to the app's receiver, then checks what
 * the app does with them. It checks which notification is shown and which screen a tap opens for
 * each message type. It also checks how notifications that the push service showed itself are
 * handled when tapped or cleared. From the broadcasts the app sends, it checks that the app
 * registers and unregisters as the push setting on the my tab changes. Every delivery idles the
 * main looper so the receiver has run before anything is checked.
 */
package com.zennefen.daily.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.PictureDetailActivity;
import com.zennefen.daily.manager.NewsDetailManager;
import com.zennefen.daily.manager.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Notifications are inspected through Robolectric's shadow of this manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** What the push service delivers: a broadcast to the app's receiver. */
    private void deliver(String action, int type, String nid, String newsType) {
        // The message type goes in EXTRA_TYPE; deliver then adds the content and sends it.
        deliver(new Intent(action).putExtra(XGPushBaseReceiver.EXTRA_TYPE, type), nid, newsType);
    }

    /**
     * Builds the JSON content the receiver reads: a title and description, plus nid and type
     * inside custom_content, with nid passed through unchanged, for example 3_99.
     */
    private void deliver(Intent message, String nid, String newsType) {
        String content = "{\"title\":\"援青快讯\",\"description\":\"对口援青工作会议在西宁召开\","
                + "\"custom_content\":{\"nid\":\"" + nid + "\",\"type\":\"" + newsType + "\"}}";
        // setPackage limits the broadcast to receivers in the app's own package.
        app.sendBroadcast(message.setPackage(app.getPackageName()).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
        // Idling the main looper runs the receiver before the caller looks for notifications or
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A notification the push service showed itself, tapped or cleared; returns the intent the app starts, or null. */
    private Intent feedback(long actionType, String nid, String newsType) {
        deliver(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFACTION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, actionType), nid, newsType);
        // Returns null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Pushes a message and returns the intent its notification opens when tapped, or null if none shows. */
    private Intent push(String nid, String newsType) {
        // Clearing old notifications first makes shown.get(0) the one for this message.
        notes.cancelAll();
        deliver(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, 0, nid, newsType);
        List<Notification> shown = shadowOf(notes).getAllNotifications();
        if (shown.isEmpty()) {
            return null;
        }
        // The title must match the one built into the content by deliver.
        assertEquals("援青快讯", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in the notification's PendingIntent is what a tap would start.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aPushShowsANotificationThatOpensTheArticle() throws Exception {
        // Type 1 opens the article screen, and the intent is marked as coming from a push.
        Intent tap = push("1001", "1");
        assertEquals(NewsDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("push", tap.getStringExtra("intent_name"));
        Robolectric.buildActivity(NewsDetailActivity.class, tap).setup();
        // The article is fetched in the background, so the test waits until the manager holds a
        // copy for id 1001 before checking its text.
        ServerRule.await(() -> NewsDetailManager.getInstance().getNewsDetailJsonByFile("1001") != null);
        assertTrue(NewsDetailManager.getInstance().getNewsDetailJsonByFile("1001").contains("对口援青工作会议在西宁召开"));
    }

    @Test
    public void theTypeNamesTheScreen() {
        assertEquals(PictureDetailActivity.class.getName(), push("1002", "6").getComponent().getClassName());
        // For type 13 with nid 3_99, the intent opens the ask details screen with tagid 3, the
        // part before the underscore.
        Intent ask = push("3_99", "13");
        assertEquals(AskDetailsActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("3", ask.getStringExtra("tagid"));
        // Type 3 shows no notification, so push returns null.
        assertEquals(null, push("1003", "3"));
        // a notification the push service showed itself, tapped
        deliver(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.TYPE_NOTIFACTION_CLICKED, "1001", "1");
        // A tap on a notification the push service showed itself makes the app start the article
        // directly, with the nid passed as news_id.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("news_id"));
    }

    @Test
    public void otherTypesOpenTheArticleAndAClearedNotificationNothing() {
        // A tapped notification of type 8 still opens the article screen.
        Intent tapped = feedback(XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, "1001", "8");
        assertEquals(NewsDetailActivity.class.getName(), tapped.getComponent().getClassName());
        // A cleared notification starts nothing.
        assertNull(feedback(XGPushClickedResult.NOTIFACTION_DELETED_TYPE, "1001", "1"));
    }

    /**
     * Collects, in send order, the EXTRA_TYPE of every ACTION_FEEDBACK broadcast the app has sent;
     * other broadcasts are skipped, and a missing type counts as 0.
     */
    private List<Integer> registrations() {
        List<Integer> types = new ArrayList<Integer>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (XGPushBaseReceiver.ACTION_FEEDBACK.equals(i.getAction())) {
                types.add(i.getIntExtra(XGPushBaseReceiver.EXTRA_TYPE, 0));
            }
        }
        return types;
    }

    @Test
    public void registrationFollowsThePushSetting() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Push is on when the tab starts, so start-up registers; the two taps turn it off and then
        // on again.
        my.findViewById(R.id.pushImg).performClick();
        my.findViewById(R.id.pushImg).performClick();
        // That gives three entries in order: register at start, unregister, register.
        assertEquals(java.util.Arrays.asList(XGPushBaseReceiver.TYPE_REGISTER, XGPushBaseReceiver.TYPE_UNREGISTER,
                XGPushBaseReceiver.TYPE_REGISTER), registrations());
        // After an even number of taps the setting is back on.
        assertTrue(SettingManager.getPushEnabled(my));
    }

    @Test
    public void pushOffMeansNoRegistrationAtStart() {
        // With the setting off before the tab starts, no registration broadcast is sent.
        SettingManager.setPushEnabled(false, app);
        Robolectric.buildActivity(MyActivity.class).setup();
        assertTrue(registrations().isEmpty());
    }
}
