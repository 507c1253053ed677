/*
 * Checks the question-list screen of the channel with id 5. askgov builds the intent extras the
 * channel menu gives, and AskRulesTest and TiWenTest reuse it to open the question form. The test
 * loads the first page of questions, pages through it with finger pulls, and then follows a row
 * and the ask button. awaitRows pairs a bounded wait with an assertion.
 */
package com.zennefen.daily.ask;

import static com.zennefen.daily.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.fragment.NewsFragment;
import com.zennefen.daily.activity.ui.AskDetailsActivity;
import com.zennefen.daily.activity.ui.TiWenActivity;
import com.zennefen.daily.activity.ui.WangLuoWenZhengActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** 网络问政: the latest questions, their paging and the tabs to ask and to my questions. */
@RunWith(RobolectricTestRunner.class)
public class AskGovTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** The extras LeftMenuDispatcher.intentActivity gives the askgov channel 网络问政 (id 5). */
    static Intent askgov(Class<?> cls) {
        Bundle b = new Bundle();
        b.putString("path_dir", "wenzheng_test5");
        b.putString("key", "tagId5");
        b.putString("name", "网络问政");
        b.putString("tagId", "5");
        b.putString("menu_type", "askgov");
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void latestQuestionsRefreshMoreAndTabs() throws Exception {
        WangLuoWenZhengActivity a = Robolectric.buildActivity(WangLuoWenZhengActivity.class,
                askgov(WangLuoWenZhengActivity.class)).setup().get();
        NewsFragment f = (NewsFragment) a.getSupportFragmentManager().findFragmentById(R.id.wlwz_fragment);
        // Rows live in the ListView inside the pull-to-refresh wrapper, while pull drives the
        // wrapper itself.
        final ListView list = f.getListView().getRefreshableView();
        // The first page holds 8 questions; the first row's text is read from a freshly built
        // adapter view rather than from an on-screen child.
        awaitRows(list, 8);
        assertEquals("高校毕业生返乡创业有哪些扶持政策？", text(list.getAdapter().getView(0, null, list), R.id.wlwz_content));

        // A pull up at the list's end loads more, so 8 rows become 10 and the next page adds 2. A
        // pull down then refreshes and replaces the rows with the first page, giving 8 again
        // rather than 18.
        ServerRule.pull(f.getListView(), true);
        awaitRows(list, 10);
        ServerRule.pull(f.getListView(), false);
        awaitRows(list, 8);

        // A freshly built row view still carries its click handler, which starts the detail screen
        // with the row's question id, 9010.
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(AskDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9010", detail.getStringExtra("news_id"));

        // The ask button opens the question form with the channel id 5 and closes this list
        // screen.
        a.findViewById(R.id.wlwz_tiwen_rl).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(TiWenActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("5", ask.getStringExtra("tagId"));
        assertTrue(a.isFinishing());
    }

    /**
     * The assertion after the wait turns a twenty-second timeout into a failure that reports the
     * row count actually reached.
     */
    static void awaitRows(final ListView list, final int n) throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter().getCount() == n; }
        });
        assertEquals(n, list.getAdapter().getCount());
    }
}
