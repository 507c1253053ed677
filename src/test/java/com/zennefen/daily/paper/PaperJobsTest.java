/*
 * Exercises the e-paper activity through its three tabs: page images in a ViewPager, a headline
 * list with refresh and load-more, and a history grid of past issues that can be downloaded and
 * read offline. Each test opens the activity with the extras a "paper" menu entry carries, then
 * polls the asynchronous server loads with ServerRule.await. State that outlives a single step is
 * held in App's singleton lists (getImageRmList, getRmHistoryList) and in files at
 * FileUtils.getFileUrl paths, which the tests read, clear and delete directly. The last test also
 * covers an unknown paper key and a download attempted without network.
 */
package com.zennefen.daily.paper;

import static com.zennefen.daily.ServerRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.adapter.MergeAdapter;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.RenMinRiBaoActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.utils.FileUtils;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/** The e-paper screen as the menu opens it (menu type "paper"), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** The extras LeftMenuDispatcher gives a "paper" channel. */
    static RenMinRiBaoActivity open(String key, String tagId) {
        // The same key fills path_dir, key and type. The tagId is passed on to articles as
        // "tagid", as the first test checks.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RenMinRiBaoActivity.class);
        i.putExtra("path_dir", key).putExtra("key", key).putExtra("type", key).putExtra("name", "人民日报")
                .putExtra("tagId", tagId).putExtra("menu_type", "paper");
        return Robolectric.buildActivity(RenMinRiBaoActivity.class, i).setup().get();
    }

    static Callable<Boolean> pages(final ViewPager pager, final int n) {
        return new Callable<Boolean>() {
            // The poll stays false until the adapter is set, and then until it holds exactly n
            // pages.
            public Boolean call() { return pager.getAdapter() != null && pager.getAdapter().getCount() == n; }
        };
    }

    static void tap(View v, float x, float y) {
        // Down and up share one downTime, and the up arrives 50 ms later, so the pair forms a
        // short tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The page the pager shows (its pages are added in reverse order). */
    static View shown(ViewPager pager) {
        // Matches a child's left edge against the scroll offset, because child order does not
        // follow page order. Returns null when no child is aligned, for example before layout.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void todaysIssuePageByPageAndAHotAreaOpensItsArticle() throws Exception {
        RenMinRiBaoActivity a = open("rmrb", "12");
        ViewPager pager = (ViewPager) a.findViewById(R.id.paper_pager);
        // The "rmrb" issue has four pages.
        ServerRule.await(pages(pager, 4));
        assertEquals(4, pager.getAdapter().getCount());
        TextView label = (TextView) a.findViewById(R.id.pdf_select);
        assertEquals("01版", label.getText().toString());

        // Idling lets the page views lay out, so getWidth and getHeight are non-zero for the tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = shown(pager).findViewById(R.id.paper_img);
        // Taps the horizontal centre, 20% down page one. The asserts below show that this point
        // opens article "3001".
        tap(page, page.getWidth() / 2f, page.getHeight() * 0.2f);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("news_id"));
        assertEquals("12", next.getStringExtra("tagid"));

        // Index 3 is the last of four pages, and the 1-based label reads "04版". Reaching it also
        // raises the last-page toast.
        pager.setCurrentItem(3);
        assertEquals("04版", label.getText().toString());
        assertEquals("当前已是最后一版", ShadowToast.getTextOfLatestToast());

        // the page picker: the page tab again, then the third cell
        a.findViewById(R.id.paper_tab_pdf).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView grid = grid();
        assertEquals("03版", ((TextView) grid.getChildAt(2).findViewById(R.id.select_pdf_popup_text)).getText().toString());
        // Cell 2 is the third page, so the pager moves to index 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("03版", label.getText().toString());
        // Picking a cell dismisses the dialog, so grid() finds no showing grid afterwards.
        assertEquals(null, grid());
    }

    /** A finger pull on a pull-to-refresh list: down at its top, up at its end. */
    static void pull(final PullToRefreshListView v, boolean down) throws Exception {
        // Waits for any earlier refresh to finish before a new gesture starts.
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return !v.isRefreshing(); }
        });
        ListView lv = v.getRefreshableView();
        // Selects the first row for a pull down or the last row for a pull up, so the list sits at
        // the edge where the pull applies.
        lv.setSelection(down ? 0 : lv.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Starts at the view's centre and moves dy = ±600 px in six MOVE steps of 100 px, 20 ms
        // apart, ending with UP at y+dy at 200 ms.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = down ? 600 : -600;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 6, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static Callable<Boolean> groups(final MergeAdapter adapter, final int n) {
        return new Callable<Boolean>() {
            // Null-checks the data so the poll returns false before the first load.
            public Boolean call() { return adapter.getData() != null && adapter.getData().size() == n; }
        };
    }

    @Test
    public void headlineListRefreshesAndLoadsMore() throws Exception {
        RenMinRiBaoActivity a = open("rmrb", "12");
        a.findViewById(R.id.paper_tab_list).performClick();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        MergeAdapter adapter = (MergeAdapter) list.getRefreshableView().getAdapter();
        // The first list page holds two groups.
        ServerRule.await(groups(adapter, 2));
        assertEquals("01版 要闻", adapter.getData().get(0).getGroup_name());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Load-more appends the next page, so the list grows from 2 groups to 4.
        pull(list, false);
        ServerRule.await(groups(adapter, 4));
        assertEquals("04版 地方", adapter.getData().get(3).getGroup_name());

        pull(list, false);
        // A further page has no data, so the error toast shows and the list stays at 4.
        ServerRule.await(toast(a.getString(R.string.error_data_notify_text)));
        assertEquals(4, adapter.getData().size());

        // A pull down refreshes back to the first page, so the list returns to 2 groups.
        pull(list, true);
        ServerRule.await(groups(adapter, 2));
        assertEquals("02版 要闻", adapter.getData().get(1).getGroup_name());

        // after loading more, back from the pages the list starts at its first page again
        pull(list, false);
        ServerRule.await(groups(adapter, 4));
        a.findViewById(R.id.paper_tab_pdf).performClick();
        a.findViewById(R.id.paper_tab_list).performClick();
        // Checked without waiting: the tab switch resets the list at once.
        assertEquals(2, adapter.getData().size());
        assertEquals("01版 要闻", adapter.getData().get(0).getGroup_name());
    }

    static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        // Subtracts n days from now and formats the result as yyyyMMdd, the same form the history
        // labels and image paths use.
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** Opens the paper, waits for today's pages and the issue list, and taps the history tab. */
    static GridView history(RenMinRiBaoActivity a) throws Exception {
        // Waits for today's four pages and for all seven history entries before the tab is tapped.
        ServerRule.await(pages((ViewPager) a.findViewById(R.id.paper_pager), 4));
        ServerRule.await(new Callable<Boolean>() {
            public Boolean call() { return App.getInstance().getRmHistoryList() != null && App.getInstance().getRmHistoryList().size() == 7; }
        });
        a.findViewById(R.id.paper_tab_history).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return grid();
    }

    /** The paper's showing page or issue picker (the update notice may show too). */
    static GridView grid() {
        // Several dialogs may be showing at once. Both the page picker and the issue picker use
        // select_pdf_gridview, so this lookup returns whichever one is currently showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.select_pdf_gridview) != null) {
                return (GridView) d.findViewById(R.id.select_pdf_gridview);
            }
        }
        return null;
    }

    static Callable<Boolean> issueShown(final String day) {
        return new Callable<Boolean>() {
            // An issue counts as shown once its first page image URL contains that day's date
            // string.
            public Boolean call() { return App.getInstance().getImageRmList().get(0).getImg().contains(day); }
        };
    }

    @Test
    public void pickAPastIssue() throws Exception {
        RenMinRiBaoActivity a = open("rmrb", "12");
        GridView grid = history(a);
        // Cell 2 is labelled two days back, and cell 1 one day back in the tests below, so the
        // grid runs newest first.
        assertEquals(daysAgo(2), ((TextView) grid.getChildAt(2).findViewById(R.id.select_his_popup_text)).getText().toString());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ServerRule.await(issueShown(daysAgo(2)));
        // The last of the four pages is named p04.jpg under that day's folder.
        assertTrue(App.getInstance().getImageRmList().get(3).getImg().endsWith(daysAgo(2) + "/p04.jpg"));
        assertEquals("01版", ((TextView) a.findViewById(R.id.pdf_select)).getText().toString());
        assertEquals(4, ((ViewPager) a.findViewById(R.id.paper_pager)).getAdapter().getCount());
    }

    @Test
    public void aHistoryKeptNowhereComesFromTheWebAndShows() throws Exception {
        RenMinRiBaoActivity a = open("rmrb", "12");
        ServerRule.await(pages((ViewPager) a.findViewById(R.id.paper_pager), 4));
        // Path of the saved history list for "rmrb".
        final File kept = new File(FileUtils.getFileUrl("rmrb_history", "rmrb"));
        // Waits until both the file and the in-memory list exist, so the initial save has finished
        // before they are cleared.
        ServerRule.await(() -> kept.exists() && App.getInstance().getRmHistoryList() != null);
        // With both the memory copy and the file gone, the history tab has to fetch the list over
        // the network.
        App.getInstance().setRmHistoryList(null);
        assertTrue(kept.delete());
        a.findViewById(R.id.paper_tab_history).performClick();
        ServerRule.await(() -> grid() != null);
        assertEquals(daysAgo(2), ((TextView) grid().getChildAt(2).findViewById(R.id.select_his_popup_text)).getText().toString());
    }

    @Test
    public void downloadAnIssueAndReadItOffline() throws Exception {
        RenMinRiBaoActivity a = open("rmrb", "12");
        final GridView grid = history(a);
        // The download icon of cell 1, yesterday's issue.
        grid.getChildAt(1).findViewById(R.id.select_his_popup_icon).performClick();
        ServerRule.await(new Callable<Boolean>() {
            // The status field is a string, and "100" marks a finished download.
            public Boolean call() { return "100".equals(App.getInstance().getRmHistoryList().get(1).isDownLoad()); }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.select_his_popup_finish_icon).getVisibility());
        // The saved marks map a yyyyMMdd date to its download status.
        Map<?, ?> marks = (Map<?, ?>) FileUtils.unserializeObject(FileUtils.getFileUrl("rmrb_history_down", "rmrb"));
        assertEquals("100", marks.get(daysAgo(1)));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the issue can only be read from the
        // downloaded files.
        shadowOf(cm).setActiveNetworkInfo(null);
        rule.server.stop();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ServerRule.await(issueShown(daysAgo(1)));
        assertEquals(4, ((ViewPager) a.findViewById(R.id.paper_pager)).getAdapter().getCount());

        a.findViewById(R.id.paper_tab_list).performClick();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
        MergeAdapter adapter = (MergeAdapter) list.getRefreshableView().getAdapter();
        ServerRule.await(groups(adapter, 2));
        pull(list, false);
        ServerRule.await(groups(adapter, 4));
        assertEquals("04版 地方", adapter.getData().get(3).getGroup_name());
        // The offline read, including load-more, raised no toast at all.
        assertTrue(ShadowToast.shownToastCount() == 0);
    }

    @Test
    public void theGuideShowsOnceUntilTapped() throws Exception {
        RenMinRiBaoActivity a = open("rmrb", "12");
        View guide = a.findViewById(R.id.paper_leading_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A different paper key also opens without the guide, so dismissing it once hides it for
        // other papers too.
        RenMinRiBaoActivity b = open("jzrb", "13");
        assertEquals(View.GONE, b.findViewById(R.id.paper_leading_view).getVisibility());
        // Waits for both screens' loads before the test ends.
        ServerRule.await(pages((ViewPager) a.findViewById(R.id.paper_pager), 4));
        ServerRule.await(pages((ViewPager) b.findViewById(R.id.paper_pager), 2));
    }

    @Test
    public void aPaperTheServerDoesNotKnowShowsNoDataAndDownloadNeedsTheNetwork() throws Exception {
        // The server has no data for this key, so the no-data toast shows and the pager never gets
        // an adapter.
        RenMinRiBaoActivity none = open("xxrb", "99");
        ServerRule.await(toast(none.getString(R.string.no_data_notify_text)));
        assertEquals(null, ((ViewPager) none.findViewById(R.id.paper_pager)).getAdapter());

        RenMinRiBaoActivity a = open("rmrb", "12");
        GridView grid = history(a);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, the download is refused without waiting, showing the web-error toast
        // and setting the status to "-100".
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.getChildAt(1).findViewById(R.id.select_his_popup_icon).performClick();
        assertEquals(a.getString(R.string.error_web_notify_text), ShadowToast.getTextOfLatestToast());
        assertEquals("-100", App.getInstance().getRmHistoryList().get(1).isDownLoad());
    }
}
