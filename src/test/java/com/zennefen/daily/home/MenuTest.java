/*
 * Checks the sliding channel menu behind the tab screens. swipeFromLeftEdge sends a right swipe
 * from the left edge that opens it. tap opens the menu, clicks the entry with a given name, waits
 * for the menu to close and returns the intent that was started. The test opens the menu on home,
 * counts its entries, and checks which screen class, extras or no screen at all each root entry
 * leads to.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.open;
import static com.zennefen.daily.home.HomeTest.home;
import static com.zennefen.daily.home.Screens.run;
import static com.zennefen.daily.home.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.ui.DiShiZhongLanActivity;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.ListActivity;
import com.zennefen.daily.activity.ui.RenMinRiBaoActivity;
import com.zennefen.daily.activity.ui.WangLuoWenZhengActivity;
import com.zennefen.daily.activity.ui.WeiBoHuDongActivity;
import com.zennefen.daily.activity.ui.XinWenBaoLiaoActivity;
import com.zennefen.daily.activity.ui.ZhengWuDaTingActivity;
import com.zennefen.daily.entry.TopChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the channel menu behind the tab screens, and the screen each root channel opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** A swipe to the right from the screen's left edge. */
    static void swipeFromLeftEdge(View view) {
        // Sends four events at y 200, with x at 5, 60, 200 and 250, 10 ms apart and sharing one
        // down time. Starting at x 5 puts the down on the left edge.
        long t = SystemClock.uptimeMillis();
        float[] xs = {5, 60, 200, 250};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 200, 0));
        }
    }

    /** Taps the menu entry named name and returns the screen it starts, or null. */
    private static Intent tap(Activity screen, String name) throws Exception {
        View menu = screen.findViewById(R.id.sliding_menuView);
        swipeFromLeftEdge(screen.findViewById(R.id.slidingmenumain));
        // Fails at once if the swipe did not show the menu.
        assertTrue(menu.isShown());
        GridView grid = (GridView) screen.findViewById(R.id.menu_content);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((TopChannel) grid.getAdapter().getItem(i)).getName())) {
                grid.getAdapter().getView(i, null, grid).performClick();
                // Runs 200 ms so the click's delayed posts, including the menu closing, finish
                // before the checks.
                run(200);
                assertFalse("the menu closes", menu.isShown());
                // Gives null when the entry started no activity.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    @Test
    public void eachRootChannelOfTheMenuOpensTheScreenItsMenuTypeNames() throws Exception {
        HomeActivity home = home();
        assertFalse(home.findViewById(R.id.sliding_menuView).isShown());
        swipeFromLeftEdge(home.findViewById(R.id.slidingmenumain));
        run(100);
        assertTrue(home.findViewById(R.id.sliding_menuView).isShown());
        assertFalse(home.findViewById(R.id.pager).isShown());
        GridView grid = (GridView) home.findViewById(R.id.menu_content);
        // The menu lists 17 root channels, and its grid draws their names.
        assertEquals(17, grid.getAdapter().getCount());
        assertTrue(texts(grid).contains("动态"));

        // 援青 reopens HomeActivity and passes the channel with id "2" as a serializable extra.
        Intent expand = tap(home, "援青");
        assertEquals(HomeActivity.class.getName(), expand.getComponent().getClassName());
        assertEquals("2", ((TopChannel) expand.getSerializableExtra(HomeActivity.CHANNEL)).getId());
        ListActivity list = open(tap(home, "要闻"), ListActivity.class);
        BaseListFragment news = (BaseListFragment) list.getSupportFragmentManager().findFragmentById(R.id.news_fragment);
        // The list screen's fragment loads after it opens, so the test waits for rows before
        // reading the first one.
        ServerRule.await(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
        assertTrue(texts(news.getAdapter().getView(0, null, news.getListView().getRefreshableView()))
                .contains("对口援青工作会议在西宁召开"));
        open(tap(home, "专题"), ListActivity.class);
        open(tap(home, "图片"), ListActivity.class);
        open(tap(home, "援青网"), ListActivity.class);
        open(tap(home, "市州览"), DiShiZhongLanActivity.class);
        open(tap(home, "政务大厅"), ZhengWuDaTingActivity.class);
        open(tap(home, "网络问政"), WangLuoWenZhengActivity.class);
        Intent paper = tap(home, "人民日报");
        // The paper entry's intent carries type "rmrb".
        assertEquals("rmrb", paper.getStringExtra("type"));
        open(paper, RenMinRiBaoActivity.class);
        open(tap(home, "新闻报料"), XinWenBaoLiaoActivity.class);
        open(tap(home, "微博互动"), WeiBoHuDongActivity.class);
        assertNull("金点子 is a page of the tab screens, not a screen", tap(home, "金点子"));
    }
}
