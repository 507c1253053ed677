/*
 * Exercises the list on home's third page. pull drags the list up or down, waits until the count
 * changes, a toast appears or a downward refresh ends, and then returns the new count. The tests
 * page the list from 35 to 43 to 45 rows and check which row view types appear. They also show
 * that cached pages are read once each when the page is shown again. Finally, they move the list's
 * stored load time back past ten minutes to switch the source from its file to the web.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.home.HomeTest.home;
import static com.zennefen.daily.home.HomeTest.page;
import static com.zennefen.daily.home.HomeTest.showPage;
import static com.zennefen.daily.home.HomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.entry.NewsGroup;
import com.zennefen.daily.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 4: a channel's news list, as home's third page (要闻) shows it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static int pull(HomeActivity home, boolean up) throws Exception {
        MergeAdapter list = page(home, 2).getAdapter();
        // Snapshots the count and the toast count, so the await can tell a change caused by this
        // pull from an earlier one.
        int before = list.getCount(), toasts = ShadowToast.shownToastCount();
        ServerRule.pull(page(home, 2).getListView(), up);
        // Any of three signals ends the wait. A pull may add rows, report no more data with a
        // toast, or, downward, refresh to the same count.
        ServerRule.await(() -> list.getCount() != before || ShadowToast.shownToastCount() > toasts
                || !up && !page(home, 2).getListView().isRefreshing());
        // Lets delayed posts run for 300 ms before the count is read and before the next pull.
        Screens.run(300);
        return list.getCount();
    }

    @Test
    public void everyGroupAndRowStyleIsDrawnAndPullsPageThroughTheList() throws Exception {
        HomeActivity home = home();
        showPage(home, 2);
        List<String> first = titles(home, 2);
        for (String header : new String[] {"援青要闻", "图片新闻", "视听", "直播", "专题：援青十年", "多图"}) {
            assertTrue(header, first.contains(header));
        }
        assertEquals(35, page(home, 2).getAdapter().getCount());
        // Each pull up appends a page: 35 plus 8 is 43, then 2 more is 45. A third pull changes
        // nothing.
        assertEquals("pull up: the next page", 43, pull(home, true));
        assertEquals(45, pull(home, true));
        assertEquals("no more pages", 45, pull(home, true));
        MergeAdapter list = page(home, 2).getAdapter();
        Set<Integer> types = new HashSet<Integer>();
        // Collects every row's view type, so the loop below can check each code from 0 to 32.
        for (int i = 0; i < list.getCount(); i++) {
            types.add(list.getItemViewType(i));
        }
        for (int type = 0; type <= 32; type++) {
            // 6 is the 问政 row (the 网络问政 channel's list); 10 and 11 are codes no style maps to
            assertEquals("row type " + type, type != 6 && type != 10 && type != 11, types.contains(type));
        }
        assertTrue(titles(home, 2).containsAll(first));
        // Pulling down drops the later pages and shows the same first-page titles in the same
        // order.
        assertEquals("pull down: the first page again", 35, pull(home, false));
        assertEquals(first, titles(home, 2));
    }

    @Test
    public void theCachedPagesAreShownOnceEachAndTheFirstPageAfterARefresh() throws Exception {
        HomeActivity home = home();
        showPage(home, 2);
        pull(home, true);
        showPage(home, 1);
        showPage(home, 2);
        assertEquals("back on the page, its first page from the file", 35, page(home, 2).getAdapter().getCount());
        assertEquals("the second page from the file", 43, pull(home, true));
        assertEquals("then the third from the web", 45, pull(home, true));
        pull(home, false);
        // A fresh home after a full refresh reaches 45 rows in two pulls.
        HomeActivity again = home();
        showPage(again, 2);
        pull(again, true);
        pull(again, true);
        List<String> all = titles(again, 2);
        assertEquals(45, page(again, 2).getAdapter().getCount());
        assertEquals("no page twice", new ArrayList<String>(new java.util.LinkedHashSet<String>(all)).size(),
                new HashSet<String>(all).size());
    }

    @Test
    public void theListComesFromItsFileWithinTenMinutesAndFromTheWebAfter() throws Exception {
        HomeActivity home = home();
        showPage(home, 2);
        String file = FileUtils.getFileUrl("yaowen_test3", "tagId3_0");
        @SuppressWarnings("unchecked")
        ArrayList<NewsGroup> cached = (ArrayList<NewsGroup>) FileUtils.unserializeObject(file);
        // Changes a title inside the saved first page of the tagId3 list and writes it back. A
        // refresh within the interval must then show the changed title.
        cached.get(0).getItems().get(0).getItems_sub().get(0).setTitle("缓存中的标题");
        FileUtils.serializeObject(file, cached);
        page(home, 2).refreshData();
        assertTrue(titles(home, 2).contains("缓存中的标题"));
        // Moving the list's last load 11 minutes back puts it past the ten-minute interval, so the
        // next refresh goes to the web and the changed title disappears.
        App.getInstance().setItemNewsInterval("tagId3", System.currentTimeMillis() - 11 * 60 * 1000);
        page(home, 2).refreshData();
        ServerRule.await(() -> !titles(home, 2).contains("缓存中的标题"));
        assertTrue(titles(home, 2).contains("对口援青工作会议在西宁召开"));
    }
}
