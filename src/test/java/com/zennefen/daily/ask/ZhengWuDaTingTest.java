/*
 * Launches ZhengWuDaTingActivity for channel 4 with menu_type childrenlist and waits for its three
 * child rows from the server. It then checks that tapping a row starts ListActivity with that
 * child's tagId and path_dir.
 */
package com.zennefen.daily.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.ListActivity;
import com.zennefen.daily.activity.ui.ZhengWuDaTingActivity;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 政务大厅: the child channels of a childrenlist channel, each opening its own list. */
@RunWith(RobolectricTestRunner.class)
public class ZhengWuDaTingTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void childChannelsOpenTheirList() throws Exception {
        // The key and the path_dir both end in the parent's tag id, 4.
        Bundle b = new Bundle();
        b.putString("path_dir", "zhengwu_test4");
        b.putString("key", "tagId4");
        b.putString("name", "政务大厅");
        b.putString("tagId", "4");
        b.putString("menu_type", "childrenlist");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhengWuDaTingActivity.class).putExtras(b);
        ZhengWuDaTingActivity a = Robolectric.buildActivity(ZhengWuDaTingActivity.class, i).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.zhengwudating_lv);
        ListView list = pull.getRefreshableView();
        // Three child rows arrive, and row 1 is 教育.
        AskGovTest.awaitRows(list, 3);
        assertEquals("教育", ServerRule.text(list.getAdapter().getView(1, null, list), R.id.zwdt_name_tv));

        // The click is made on a separately built view of row 1, so the handler must sit on the
        // row view itself rather than on the list's item click.
        list.getAdapter().getView(1, null, list).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("402", open.getStringExtra("tagId"));
        assertEquals("jiaoyu_test402", open.getStringExtra("path_dir"));
    }
}
