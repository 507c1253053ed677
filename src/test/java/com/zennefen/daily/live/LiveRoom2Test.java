package com.zennefen.daily.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.fragment.ChatRoomFragment2;
import com.zennefen.daily.activity.ui.CommentEditActivity;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.entry.CommentBlock;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.service.ChatPollingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Live room (news type 17): info, the chat page filled by polling, posting a comment with the avatar. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoom2Test {
    @Rule
    public ServerRule rule = new ServerRule();

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fires the next polling alarm as the system would and runs the service it starts; returns the
     * delay of the alarm the service sets for its next run.
     */
    static long poll(Class<? extends Service> cls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        alarms().fireAlarm(alarm);
        long fired = SystemClock.elapsedRealtime();
        Robolectric.buildService(cls, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The service re-arms first, on its own thread; the clock stands still meanwhile.
        ShadowAlarmManager.ScheduledAlarm next;
        for (int i = 0; i < 200 && ((next = alarms().peekNextScheduledAlarm()) == null || next == alarm); i++) {
            Thread.sleep(50);
        }
        return alarms().peekNextScheduledAlarm().triggerAtTime - fired;
    }

    /** The entries the list shows, without the pull-to-refresh header and footer. */
    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static Callable<Boolean> rows(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() { return count(list) >= n; }
        };
    }

    /** The text of view id in the row at position, as the list shows it. */
    static String text(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position + list.getHeaderViewsCount(), null, list);
        View v = row.findViewById(id);
        // ExpandableTextView shows its text in an inner TextView.
        return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.expandable_text))).getText().toString();
    }

    /** Types text into the comment editor that tapping trigger opens, sends it, and waits for the room's toast. */
    static Intent postComment(Activity room, View trigger, String text) throws Exception {
        trigger.performClick();
        Intent edit = shadowOf(room).getNextStartedActivityForResult().intent;
        CommentEditActivity editor = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_comment_etEdit)).setText(text);
        editor.findViewById(R.id.btn_comment_Send).performClick();
        final int toasts = ShadowToast.shownToastCount();
        shadowOf(room).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.shownToastCount() > toasts; }
        });
        assertEquals(room.getString(R.string.edit_comment_text), ShadowToast.getTextOfLatestToast());
        return edit;
    }

    static LiveRoomActivity2 open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity2.class)
                .putExtra("news_id", "1050").putExtra("news_type", "17").putExtra("tagid", "3");
        LiveRoomActivity2 room = Robolectric.buildActivity(LiveRoomActivity2.class, intent).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return alarms().peekNextScheduledAlarm() != null; }
        });
        return room;
    }

    @Test
    public void watchTheChatByPollingAndPostACommentWithTheAvatar() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        UserManager.saveUserId(ctx, "1003");
        UserManager.saveUserName(ctx, "高原网友");
        UserManager.saveUserAvatar(ctx, "http://app.newsservice.example/img/avatar/me.png");
        LiveRoomActivity2 room = open();
        assertEquals("直播：援青成果发布会", ((TextView) room.findViewById(R.id.live_room_titleTv)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_room_iv).getVisibility());

        // The first poll is due at once and shows the live chat, newest first; each poll sets the next 15 s on.
        assertTrue(alarms().peekNextScheduledAlarm().triggerAtTime <= SystemClock.elapsedRealtime());
        assertEquals(15000, poll(ChatPollingService.class));
        ListView list = ((PullToRefreshListView) room.findViewById(R.id.live_room_listView)).getRefreshableView();
        ServerRule.await(rows(list, 2));
        assertEquals("观众乙", text(list, 0, R.id.live_room_item_fromTv));
        assertEquals("观众甲", text(list, 1, R.id.live_room_item_fromTv));

        // Post a comment through the comment editor.
        Intent edit = postComment(room, room.findViewById(R.id.comment_edit_layout), "期待更多项目落地");
        assertEquals(CommentEditActivity.class.getName(), edit.getComponent().getClassName());

        // The next poll brings it in at the top, with the poster's avatar.
        poll(ChatPollingService.class);
        ServerRule.await(rows(list, 3));
        assertEquals(3, count(list));
        assertEquals("期待更多项目落地", text(list, 0, R.id.live_room_item_contentTv));
        CommentBlock mine = (CommentBlock) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("http://app.newsservice.example/img/avatar/me.png", mine.getUser().getAvatar());
    }

    @Test
    public void aReplyQuotesItsEntryPullDownFetchesItPollingResumesAndLeavingStopsIt() throws Exception {
        LiveRoomActivity2 room = open();
        poll(ChatPollingService.class);
        PullToRefreshListView pull = (PullToRefreshListView) room.findViewById(R.id.live_room_listView);
        ListView list = pull.getRefreshableView();
        ServerRule.await(rows(list, 2));

        // Tapping an entry replies to it.
        View entry = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        Intent edit = postComment(room, entry, "明年上半年投产");
        assertEquals("live", edit.getStringExtra("type"));
        assertEquals(((CommentBlock) list.getAdapter().getItem(list.getHeaderViewsCount())).getComment_id(),
                edit.getStringExtra("comment_id"));

        // Pulling down stops polling and brings the reply in at the top, quoting the entry.
        ServerRule.pull(pull, false);
        assertNull(alarms().peekNextScheduledAlarm());
        ServerRule.await(rows(list, 3));
        assertEquals("明年上半年投产", text(list, 0, R.id.live_room_item_contentTv));
        assertEquals("请问产业项目什么时候投产？", text(list, 0, R.id.live_room_item_reference_contentTv));

        // Polling resumes 15 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return alarms().peekNextScheduledAlarm() != null; }
        });

        // Leaving stops it and lets the chat go.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ChatRoomFragment2.ChatReceiver.ACTION)).isEmpty());
    }
}
