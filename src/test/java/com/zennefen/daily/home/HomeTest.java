/*
 * Covers the home screen and provides helpers that other tests in this package reuse. home()
 * builds HomeActivity from the first pager page and waits for that page's list to fill. page, rows
 * and titles find a pager page's fragment, render each adapter row and collect the shown texts.
 * One test checks the tabs, switches city through DiShiZhongLanChildren and moves across the
 * pages. The other stops the server to show the tabs come from the bundled asset, lets the web
 * tree be saved to a file, and then edits that file to show it is read first.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.next;
import static com.zennefen.daily.ServerRule.open;
import static com.zennefen.daily.home.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.adapter.MyPagerAdapter;
import com.zennefen.daily.activity.fragment.BaseListFragment;
import com.zennefen.daily.activity.ui.DiShiZhongLanChildren;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 3 and 4: home's channel tabs, city pages and third page, and a channel's news list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * fragmentPosition is static, so it is reset before each build and every home starts from the
     * same page regardless of earlier tests.
     */
    static HomeActivity home() throws Exception {
        HomeActivity.fragmentPosition = 0;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServerRule.await(() -> rows(home, 0).size() > 0);
        return home;
    }

    /**
     * Finds the fragment by index in the pager adapter's own fragment list rather than through the
     * fragment manager.
     */
    static BaseListFragment page(Activity home, int page) {
        return (BaseListFragment) ((MyPagerAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter())
                .getFragments().get(page);
    }

    /** Every row of a page's list, drawn. */
    static List<View> rows(Activity home, int page) {
        MergeAdapter list = page(home, page).getAdapter();
        List<View> rows = new ArrayList<View>();
        // The adapter is null until the page loads. The list is then empty, so awaits can keep
        // polling it without failing.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // Each row is created fresh with no recycled view, parented to the pull-to-refresh
            // list's inner ListView.
            rows.add(list.getView(i, null, page(home, page).getListView().getRefreshableView()));
        }
        return rows;
    }

    static List<String> titles(Activity home, int page) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(home, page)) {
            out.addAll(texts(row));
        }
        return out;
    }

    static void showPage(Activity home, int page) throws Exception {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(page);
        // Switching pages starts a load, so the helper returns only once the page shows some text.
        ServerRule.await(() -> titles(home, page).size() > 0);
    }

    @Test
    public void homeShowsTheChannelTabsTheCityPagesAndTheThirdPage() throws Exception {
        HomeActivity home = home();
        assertEquals(Arrays.asList("动态", "援青", "要闻"), texts(home.findViewById(R.id.news_list_navigation)));
        assertEquals("西宁新闻", ((TextView) home.findViewById(R.id.dishi_city_name)).getText().toString());
        assertTrue(titles(home, 0).contains("西宁新增城市绿道三十公里"));

        // The switch button starts the city chooser, which must list three cities.
        home.findViewById(R.id.dishi_qiehuan).performClick();
        Intent switcher = next(home);
        DiShiZhongLanChildren cities = open(switcher, DiShiZhongLanChildren.class);
        ListView list = (ListView) cities.findViewById(R.id.dszl_select_city_listview);
        assertEquals(3, list.getAdapter().getCount());
        // Picking the second city finishes the chooser. Its result is then handed back to home by
        // hand, and home's first page reloads with that city's news.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(cities.isFinishing());
        shadowOf(home).receiveResult(switcher, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        ServerRule.await(() -> titles(home, 0).contains("海东市平安区开展义诊活动"));
        assertEquals("海东新闻", ((TextView) home.findViewById(R.id.dishi_city_name)).getText().toString());
        assertTrue(titles(home, 0).contains("海东市平安区开展义诊活动"));

        // Page 1 is another city page, so the city bar follows it. On page 2 the city bar is gone.
        showPage(home, 1);
        ServerRule.await(() -> titles(home, 1).contains("玉树州举办赛马节"));
        assertEquals("玉树新闻", ((TextView) home.findViewById(R.id.dishi_city_name)).getText().toString());
        showPage(home, 2);
        assertEquals(View.GONE, home.findViewById(R.id.dishi_rl).getVisibility());
        assertTrue(titles(home, 2).contains("援青要闻"));
    }

    @Test
    public void theChannelTreeComesFromTheCachedFileThenTheBundledAssetThenTheWeb() throws Exception {
        // With the server stopped, the tabs can only come from local sources.
        rule.server.stop();
        HomeActivity offline = home();
        assertEquals("the bundled asset gives the tabs offline", Arrays.asList("动态", "援青", "要闻"),
                texts(offline.findViewById(R.id.news_list_navigation)));
        // Restarts on the same port so the app's URLs reach the server again.
        rule.server.start(rule.server.getPort());
        HomeActivity.fragmentPosition = 0;
        // This home is built only so the web fetch runs and writes the tree to the left_menu file.
        Robolectric.buildActivity(HomeActivity.class).setup();
        File cached = new File(FileUtils.getFileUrl("left_menu", "left_menu"));
        ServerRule.await(cached::exists);
        @SuppressWarnings("unchecked")
        List<TopChannel> tree = (List<TopChannel>) FileUtils.unserializeObject(cached.getPath());
        assertEquals("the web tree is saved", "动态", tree.get(0).getName());
        // Moves the third channel to the front and writes the list back. The next home's tabs
        // follow this order only if the file is read before the web.
        List<TopChannel> reordered = new ArrayList<TopChannel>(tree);
        reordered.add(0, reordered.remove(2));
        FileUtils.serializeObject(cached.getPath(), reordered);
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("the cached file comes first", Arrays.asList("要闻", "动态", "援青"),
                texts(next.findViewById(R.id.news_list_navigation)));
    }
}
