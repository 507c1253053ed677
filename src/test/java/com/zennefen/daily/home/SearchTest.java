/*
 * Searches news starting from the My tab. Hot keywords load into a grid, and tapping one fills the
 * search box and runs the search. The first ten results are each checked for their title, the
 * load-more row appends ten more, and a tapped result starts NewsDetailActivity with its id. The
 * second test shows that a blank keyword is refused with a toast. It also shows that a search with
 * no results gives a no-data toast and leaves the list hidden.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.next;
import static com.zennefen.daily.ServerRule.open;
import static com.zennefen.daily.home.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.SearchActivity;
import com.zennefen.daily.entry.SearchListEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: searching news from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void hotKeywordsSearchLoadMoreAndOpenAResult() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rd_search_rl).performClick();
        Intent opened = next(my);
        // The search screen is opened with a "system" extra set to "system".
        assertEquals("system", opened.getStringExtra("system"));
        SearchActivity search = open(opened, SearchActivity.class);
        GridView hot = (GridView) search.findViewById(R.id.hot_key);
        // The hot keywords arrive asynchronously, and the grid gets its adapter only once they
        // have loaded.
        ServerRule.await(() -> hot.getAdapter() != null);
        assertEquals("援青", hot.getAdapter().getItem(0));
        assertEquals(6, hot.getAdapter().getCount());

        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertEquals("援青", ((TextView) search.findViewById(R.id.searchEt)).getText().toString());
        ListView results = (ListView) search.findViewById(R.id.list_view);
        // The results list stays hidden until a search returns rows.
        ServerRule.await(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(10, search.getNewsAdapter().getCount());
        // Each of the first ten rows must draw its own entry's title.
        for (int i = 0; i < 10; i++) {
            SearchListEntry e = (SearchListEntry) search.getNewsAdapter().getItem(i);
            assertTrue(texts(search.getNewsAdapter().getView(i, null, results)).contains(e.getTitle()));
        }
        // Position 10, just after the ten results, is the load-more row. Clicking it appends the
        // next ten results, making 20.
        results.getAdapter().getView(10, null, results).performClick();
        ServerRule.await(() -> search.getNewsAdapter().getCount() > 10);
        assertEquals("load more appends the next page", 20, search.getNewsAdapter().getCount());

        SearchListEntry first = (SearchListEntry) search.getNewsAdapter().getItem(0);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent article = next(search);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen receives the tapped result's id as news_id.
        assertEquals(first.getId(), article.getStringExtra("news_id"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAKeywordWithNoNewsSaysSo() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.searchEt)).setText("   ");
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.searchEt)).setText("没有这样的新闻");
        search.findViewById(R.id.searchBtn).performClick();
        // Waits for a second toast, since the blank keyword already showed one.
        ServerRule.await(() -> ShadowToast.shownToastCount() > 1);
        assertEquals(search.getString(R.string.no_data_notify_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.list_view).getVisibility());
    }
}
