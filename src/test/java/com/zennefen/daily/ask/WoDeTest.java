/*
 * Seeds a server with twenty-one questions posted under this device's id. It then checks that
 * WoDeActivity lists them newest first in pages of twenty, that one pull direction appends the
 * last row and the other resets to the first page, and that tapping a row or the other tab starts
 * the expected activity. AskGovTest supplies the launch intent and the wait for a given number of
 * rows.
 */
package com.zennefen.daily.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.activity.ui.WangLuoWenZhengActivity;
import com.zennefen.daily.activity.ui.WoDeActivity;
import com.zennefen.daily.http.HttpBot;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.zennefen.daily.utils.DeviceParameter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** 我的: the questions asked from this device, twenty a page, refreshed, paged and opened. */
@RunWith(RobolectricTestRunner.class)
public class WoDeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void myQuestionsRefreshMoreAndOpenOne() throws Exception {
        // Each question carries DeviceParameter's device id, so all twenty-one belong to the
        // device the activity lists, and question i is titled with its own number so the order can
        // be checked.
        HttpBot bot = new HttpBot();
        for (int i = 1; i <= 21; i++) {
            Map<String, String> q = new HashMap<String, String>();
            q.put("governmentId", "11");
            q.put("domainId", "1");
            q.put("typeId", "1");
            q.put("title", "问题" + i);
            q.put("questionContent", "第" + i + "个问题的内容，请相关部门答复，谢谢。");
            q.put("udid", DeviceParameter.getDeviceId());
            bot.post("http://203.0.113.10:8080/appcms/api/ask/questions/add", q);
        }
        // setup() brings the activity to the resumed state, and the first page is awaited below
        // rather than assumed to be there.
        WoDeActivity a = Robolectric.buildActivity(WoDeActivity.class, AskGovTest.askgov(WoDeActivity.class)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.wode_listView);
        ListView list = pull.getRefreshableView();
        AskGovTest.awaitRows(list, 20);
        // Only 20 of the 21 questions fit on the first page, and it opens with the last one
        // posted, so the list runs newest first.
        assertEquals("问题21", ServerRule.text(list.getAdapter().getView(0, null, list), R.id.wode_title_tv));
        assertEquals("未审核", ServerRule.text(list.getAdapter().getView(0, null, list), R.id.wode_ishuifu_tv));

        // With true the list grows from 20 to 21 rows, so this pulls the next page from the end;
        // with false it drops back to 20 with 问题21 on top again, so that reloads the first page.
        ServerRule.pull(pull, true);
        AskGovTest.awaitRows(list, 21);
        // Loading the second page must not raise the data error toast.
        assertNotEquals(a.getString(R.string.error_data_notify_text), ShadowToast.getTextOfLatestToast());
        ServerRule.pull(pull, false);
        AskGovTest.awaitRows(list, 20);
        assertEquals("问题21", ServerRule.text(list.getAdapter().getView(0, null, list), R.id.wode_title_tv));
        ServerRule.pull(pull, true);
        AskGovTest.awaitRows(list, 21);
        // Row 20, the twenty-first, holds the oldest question once the list is paged a second
        // time.
        assertEquals("问题1", ServerRule.text(list.getAdapter().getView(20, null, list), R.id.wode_title_tv));

        // The click goes to wode_item_rl inside a freshly built row view, not to the list's own
        // item click, and it opens the detail with tagid 5.
        list.getAdapter().getView(20, null, list).findViewById(R.id.wode_item_rl).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(AskDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("tagid"));

        // The wlwz_zuixin_rl tab leads to WangLuoWenZhengActivity.
        a.findViewById(R.id.wlwz_zuixin_rl).performClick();
        assertEquals(WangLuoWenZhengActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
