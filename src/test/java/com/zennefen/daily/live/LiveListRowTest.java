/*
 * Robolectric tests of the list row template for live and interview items. The first test opens a
 * channel screen for tag "3", waits for two titled rows and checks each row's status tag, join
 * count, start time and the room activity a click starts. The second calls
 * BaseTypeLiveAndInterViewTemplate.getView directly, first with no convertView and then with that
 * row as convertView, to check that a reused row shows its own status and count.
 */
package com.zennefen.daily.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.adapter.template.BaseTypeLiveAndInterViewTemplate;
import com.zennefen.daily.activity.ui.LiveRoomActivity;
import com.zennefen.daily.activity.ui.LiveRoomActivity2;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.entry.Items;
import com.zennefen.daily.entry.NewsItem;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/** Live and interview rows in a channel's news list. */
@RunWith(RobolectricTestRunner.class)
public class LiveListRowTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** The live row titled title, as the list shows it. */
    static View row(ListView list, String title) {
        // Each position gets a freshly built view, with a null convertView, so rows are not reused
        // between positions.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            TextView t = (TextView) v.findViewById(R.id.tv_title);
            // Only views with an ll_join child are live rows, and the title must match exactly.
            if (v.findViewById(R.id.ll_join) != null && title.equals(t.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void liveRowsShowStatusAndJoinCountAndOpenTheirRoom() throws Exception {
        // The extras describe the channel screen to open; the list is filled from what that screen
        // fetches for tag "3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSecondaryActivity.class)
                .putExtra("name", "要闻").putExtra("tagId", "3").putExtra("menu_type", "article")
                .putExtra("key", "tagId3").putExtra("path_dir", "yaowen_test3");
        final NewsSecondaryActivity screen = Robolectric.buildActivity(NewsSecondaryActivity.class, intent).setup().get();
        // The pull-to-refresh widget wraps the real ListView, which getRefreshableView returns.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // The list fills after the screen's fetch, so the test waits until the live row can be
        // found.
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return row(list, "直播：援青成果发布会") != null; }
        });

        View live = row(list, "直播：援青成果发布会");
        TextView tag = (TextView) live.findViewById(R.id.tv_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("进行中", tag.getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_join).getVisibility());
        assertEquals("1280", ((TextView) live.findViewById(R.id.tv_join)).getText().toString());
        // The row's start is expected one hour back, so the expected date is derived from now
        // minus 3600 s. The pattern then needs "MM-dd HH:mm 开始"; at 00:30 on 01-02 it would read
        // "01-01 23:30 开始".
        String started1h = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() - 3600 * 1000L));
        assertTrue(((TextView) live.findViewById(R.id.tv_time)).getText().toString().matches(started1h + " \\d\\d:\\d\\d 开始"));
        live.performClick();
        // The live row must open LiveRoomActivity2, passing its id "1050" and news type "17".
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveRoomActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("1050", started.getStringExtra("news_id"));
        assertEquals("17", started.getStringExtra("news_type"));

        View interview = row(list, "访谈：对话援青干部");
        assertEquals("预告", ((TextView) interview.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("36", ((TextView) interview.findViewById(R.id.tv_join)).getText().toString());
        interview.performClick();
        started = shadowOf(screen).getNextStartedActivity();
        // The interview row opens the other room activity, LiveRoomActivity, with id "1051".
        assertEquals(LiveRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1051", started.getStringExtra("news_id"));
    }

    /**
     * It wraps one sub-item with the given status and join count in an Items, the shape the
     * template reads.
     */
    static Items live(String status, String joinCount) {
        NewsItem sub = new NewsItem();
        sub.setTitle("直播");
        sub.setStatus(status);
        sub.setJoin_count(joinCount);
        ArrayList<NewsItem> subs = new ArrayList<NewsItem>();
        subs.add(sub);
        Items items = new Items();
        items.setItems_sub(subs);
        return items;
    }

    @Test
    public void aRecycledRowShowsItsOwnStatusAndJoinCount() {
        // The screen serves only as the context and inflater source for the template calls.
        NewsSecondaryActivity screen = Robolectric.buildActivity(NewsSecondaryActivity.class,
                new Intent().putExtra("tagId", "3")).setup().get();
        LayoutInflater inflater = LayoutInflater.from(screen);
        // A null convertView makes the template inflate a new row. Empty status hides the tag as
        // INVISIBLE, and a join count of "0" hides the join block as GONE.
        View row = BaseTypeLiveAndInterViewTemplate.getView(null, live("", "0"), inflater, false, screen);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_join).getVisibility());

        // Passing the first row back in must reuse it. Status "3" must then show "已结束" and count
        // "12" must bring the join block back, not keep the hidden state from the first call.
        View again = BaseTypeLiveAndInterViewTemplate.getView(row, live("3", "12"), inflater, false, screen);
        assertEquals(row, again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_tag).getVisibility());
        assertEquals("已结束", ((TextView) again.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_join).getVisibility());
    }
}
