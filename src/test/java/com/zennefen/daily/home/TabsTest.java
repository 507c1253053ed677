/*
 * Robolectric tests of the bottom tab bar and of leaving the app with Back. The tab helper clicks
 * a tab on the current screen and opens the screen it starts, so one test can walk news,
 * attention, my and, after a staff login, the work tab. The Back test swaps in a SecurityManager
 * for the second key press, so System.exit is caught as an exception instead of ending the test
 * run.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.next;
import static com.zennefen.daily.ServerRule.open;
import static com.zennefen.daily.home.HomeTest.home;
import static com.zennefen.daily.home.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.adapter.NewsSingleItemAdapter;
import com.zennefen.daily.activity.ui.AttentionActivity;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.LoginActivity;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.YQHomeActivity;
import com.zennefen.daily.activity.ui.YQWorkActivity;
import com.zennefen.daily.base.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** Job 6: the bottom tabs and leaving the app with Back. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * It clicks the tab view on the screen given and returns the activity opened from the intent
     * that click started, so tab calls can be chained screen to screen.
     */
    private static <T extends Activity> T tab(Activity from, int tab, Class<T> screen) throws Exception {
        from.findViewById(tab).performClick();
        return open(next(from), screen);
    }

    private static List<String> tabs(Activity screen) throws Exception {
        // The navigation strip fills in later, so this waits until Screens.texts finds at least
        // one label, then reads the labels again.
        ServerRule.await(() -> texts(screen.findViewById(R.id.news_list_navigation)).size() > 0);
        return texts(screen.findViewById(R.id.news_list_navigation));
    }

    @Test
    public void theBottomTabsOpenTheirScreensAndTheWorkTabShowsForStaffOnly() throws Exception {
        HomeActivity home = home();
        // Before any login the work tab is GONE; the login later in this test is expected to show
        // it.
        assertEquals(View.GONE, home.findViewById(R.id.bottom_tab2).getVisibility());
        YQHomeActivity news = tab(home, R.id.bottom_tab1, YQHomeActivity.class);
        assertEquals(Arrays.asList("政务大厅", "网络问政", "金点子"), tabs(news));
        HomeTest.showPage(news, 1);
        // HomeTest.showPage switches to page 1, and its first row must use the BASE_TYPE7 item
        // view type.
        assertEquals("the 问政 row style", NewsSingleItemAdapter.BASE_TYPE7, HomeTest.page(news, 1).getAdapter().getItemViewType(0));
        AttentionActivity attention = tab(news, R.id.bottom_tab3, AttentionActivity.class);
        assertEquals(Arrays.asList("新闻报料", "微博互动", "人民日报"), tabs(attention));
        MyActivity my = tab(attention, R.id.bottom_tab4, MyActivity.class);

        my.findViewById(R.id.user_login_layout).performClick();
        // The login intent is kept so the result can be delivered against it below.
        Intent toLogin = next(my);
        LoginActivity login = open(toLogin, LoginActivity.class);
        ((TextView) login.findViewById(R.id.username)).setText("staff");
        ((TextView) login.findViewById(R.id.password)).setText("staff123");
        login.findViewById(R.id.login).performClick();
        ServerRule.await(login::isFinishing);
        // Robolectric does not route a finished activity's result back by itself, so the login's
        // result code and intent are handed to the my screen here.
        shadowOf(my).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("staff see the work tab", View.VISIBLE, my.findViewById(R.id.bottom_tab2).getVisibility());
        tab(my, R.id.bottom_tab2, YQWorkActivity.class);
    }

    @Test
    public void backOnceWarnsAndBackAgainWithinTwoSecondsLeavesTheApp() throws Exception {
        HomeActivity home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the toast and must leave the activity running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出对口援青", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so every other permission check passes, including putting
        // the old manager back. Only checkExit is refused, and its status goes into the exception
        // message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // The previous manager is restored whether or not exit was attempted, so later tests
            // run without this one.
            System.setSecurityManager(before);
        }
        // "exit 0" means the second Back called System.exit with status 0.
        assertEquals("exit 0", exit);
        assertTrue(home.isFinishing());
        assertTrue(!App.getInstance().isAppRunning());
    }
}
