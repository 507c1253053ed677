/*
 * Robolectric tests of the older live room activity for news type 9. It reuses LiveRoom2Test's
 * helpers: poll fires the scheduled alarm, starts the polling service and returns the delay of the
 * next alarm it sets. One test covers the guest pager, the live tab filled by polling, posting a
 * question and switching to the chat tab, which stops polling. The other switches tabs back and
 * forth and then leaves, checking the alarm is cleared and the receiver unregistered.
 */
package com.zennefen.daily.live;

import static com.zennefen.daily.live.LiveRoom2Test.alarms;
import static com.zennefen.daily.live.LiveRoom2Test.poll;
import static com.zennefen.daily.live.LiveRoom2Test.postComment;
import static com.zennefen.daily.live.LiveRoom2Test.rows;
import static com.zennefen.daily.live.LiveRoom2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.fragment.LiveRoomFragment;
import com.zennefen.daily.activity.ui.LiveRoomActivity;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.service.LivePollingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Live room v1 (news type 9): guests, the live tab by polling, posting, the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @Rule
    public ServerRule rule = new ServerRule();

    static ListView listOf(ViewPager pager, int page) {
        // The support library's FragmentPagerAdapter tags each page fragment "android:switcher:" +
        // pager id + ":" + position, so the page's fragment and its list are found by that tag.
        View v = ((android.support.v4.app.FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + page).getView();
        return ((PullToRefreshListView) v.findViewById(R.id.live_room_listView)).getRefreshableView();
    }

    static LiveRoomActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra("news_id", "1051").putExtra("news_type", "9").putExtra("tagid", "3");
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        // Opening counts as done once the room has scheduled its first polling alarm.
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return alarms().peekNextScheduledAlarm() != null; }
        });
        return room;
    }

    @Test
    public void guestsLiveByPollingPostingAndTheChatTab() throws Exception {
        LiveRoomActivity room = open();
        assertEquals("访谈：对话援青干部", ((TextView) room.findViewById(R.id.live_room_titleTv)).getText().toString());

        // Guests: a tap shows who they are.
        ViewPager guests = (ViewPager) room.findViewById(R.id.live_room_top_guest);
        assertEquals(View.VISIBLE, guests.getVisibility());
        assertEquals("张援青", ((TextView) guests.findViewById(R.id.guest_name1)).getText().toString());
        // Tapping the second guest must show the description panel with that guest's title.
        guests.findViewById(R.id.guest_layout2).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_guest_desc_layout).getVisibility());
        assertEquals("援青医疗队队长", ((TextView) room.findViewById(R.id.guest_desc)).getText().toString());

        // The live tab fills by polling.
        ViewPager pager = (ViewPager) room.findViewById(R.id.live_room_pager);
        // Each poll must schedule the next one 15000 ms after the alarm fired.
        assertEquals(15000, poll(LivePollingService.class));
        ListView live = listOf(pager, 0);
        ServerRule.await(rows(live, 1));
        assertEquals("主持人", text(live, 0, R.id.live_room_item_fromTv));

        // Post a question, then open the chat tab: polling stops and the chat shows it.
        postComment(room, room.findViewById(R.id.comment_edit_layout), "援青干部如何选派？");
        // The hot-sort button switches to the chat tab, page 1. Polling must stop, so no alarm is
        // left scheduled.
        room.findViewById(R.id.live_room_hot_sort).performClick();
        ListView chat = listOf(pager, 1);
        ServerRule.await(rows(chat, 1));
        assertEquals("援青干部如何选派？", text(chat, 0, R.id.live_room_item_contentTv));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void backOnTheLiveTabPollsAgainAndLeavingStopsIt() throws Exception {
        LiveRoomActivity room = open();
        // Switching to the chat tab clears the alarm and switching back to the live tab must set a
        // new one. Its PendingIntent must target LivePollingService.
        room.findViewById(R.id.live_room_hot_sort).performClick();
        assertNull(alarms().peekNextScheduledAlarm());
        room.findViewById(R.id.live_room_new_sort).performClick();
        PendingIntent next = alarms().peekNextScheduledAlarm().operation;
        assertEquals(LivePollingService.class.getName(), shadowOf(next).getSavedIntent().getComponent().getClassName());

        // Back through dispatchKeyEvent must finish the room, clear the alarm and unregister the
        // receiver for LiveReceiver.ACTION.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
        assertNull(alarms().peekNextScheduledAlarm());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(LiveRoomFragment.LiveReceiver.ACTION)).isEmpty());
    }
}
