/*
 * Checks the channel editor reached from a channel screen's sub-channel tabs. Tapping the first
 * menu entry opens a HomeActivity with three tabs. The + button starts NewsChannelActivity with
 * parent_id "1", and the edit helper lets a lambda work on the editor's two grids before tapping
 * done and passing the result back. The test drags one chosen tab ahead of another, removes one
 * into the second grid and then adds it back. After each round it checks the saved preference, the
 * database rows and the tabs the screen redraws.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.next;
import static com.zennefen.daily.ServerRule.open;
import static com.zennefen.daily.home.HomeTest.home;
import static com.zennefen.daily.home.Screens.run;
import static com.zennefen.daily.home.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.NewsChannelActivity;
import com.zennefen.daily.entry.TopChannel;
import com.zennefen.daily.manager.ChannelManager;
import com.zennefen.daily.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: editing a channel's sub-channel tabs (a menu channel shown as tabs) with the channel editor. */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditorTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Reads each adapter item as a TopChannel, so it reports the grid's model order rather than
     * what is drawn.
     */
    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((TopChannel) grid.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /**
     * Each tab contributes its one non-empty visible text, so the list is the tab names in order.
     */
    private static List<String> tabs(HomeActivity screen) {
        return texts(screen.findViewById(R.id.news_list_navigation));
    }

    /** Opens the editor with +, lets edit work on it, taps 完成 and hands the result back. */
    private static void edit(HomeActivity screen, Edit edit) throws Exception {
        screen.findViewById(R.id.add).performClick();
        Intent opened = next(screen);
        assertEquals("1", opened.getStringExtra("parent_id"));
        NewsChannelActivity editor = open(opened, NewsChannelActivity.class);
        edit.on((GridView) editor.findViewById(R.id.info_channel_draggridview),
                (GridView) editor.findViewById(R.id.info_channel_clickgridview));
        // The done button has to be visible before the tap.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_next).getVisibility());
        ServerRule.tap(editor.findViewById(R.id.btn_next));
        // The result is handed back by hand, since Robolectric does not deliver it. The caller's
        // await on the tabs relies on the screen acting on it.
        shadowOf(screen).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * mine is the grid of chosen tabs and more the grid of removed ones. on may throw, so a lambda
     * can wait or assert.
     */
    interface Edit {
        void on(GridView mine, GridView more) throws Exception;
    }

    /**
     * Uses the drawn child at position, which assumes the grid shows its first item at the top.
     * The position also serves as the row id.
     */
    private static void tapItem(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void aChannelsTabsAreReorderedRemovedAndAddedInTheEditorAndTheTabsFollow() throws Exception {
        HomeActivity home = home();
        // The menu only opens from a swipe, and its first entry then starts the first root
        // channel's screen.
        MenuTest.swipeFromLeftEdge(home.findViewById(R.id.slidingmenumain));
        GridView menu = (GridView) home.findViewById(R.id.menu_content);
        menu.getAdapter().getView(0, null, menu).performClick();
        HomeActivity dongtai = open(next(home), HomeActivity.class);
        ServerRule.await(() -> tabs(dongtai).size() == 3);
        // Gives delayed posts 300 ms to finish after the tabs appear, before their names and the
        // hidden city bar are checked.
        run(300);
        assertEquals(Arrays.asList("西宁", "海东", "海北"), tabs(dongtai));
        assertEquals("动态", ((android.widget.TextView) dongtai.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, dongtai.findViewById(R.id.dishi_rl).getVisibility());

        edit(dongtai, (mine, more) -> {
            assertEquals(Arrays.asList("西宁", "海东", "海北"), names(mine));
            assertEquals(0, more.getAdapter().getCount());
            View haibei = mine.getChildAt(2), haidong = mine.getChildAt(1);
            // A long press on the third tab starts a drag. The move and up events land on the
            // second tab's centre, so the dragged tab takes its place and the order becomes 西宁,
            // 海北, 海东.
            mine.getOnItemLongClickListener().onItemLongClick(mine, haibei, 2, 2);
            long t = SystemClock.uptimeMillis();
            float x = haidong.getLeft() + haidong.getWidth() / 2f, y = haidong.getTop() + haidong.getHeight() / 2f;
            mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals("dragged", Arrays.asList("西宁", "海北", "海东"), names(mine));
            // Lets the drop settle before the tap. Tapping a chosen tab moves it into the other
            // grid.
            run(100);
            tapItem(mine, 2);
            assertEquals("removed", Arrays.asList("西宁", "海北"), names(mine));
            assertEquals(Arrays.asList("海东"), names(more));
        });
        // The kept tabs' ids are saved as one comma-separated preference in display order.
        assertEquals("101,103", PreferenceUtils.getStringPreference("custom_channel_id", "", RuntimeEnvironment.getApplication()));
        assertEquals(1, ChannelManager.getInstance().getInfoListByDB("0", "1").size());
        ServerRule.await(() -> tabs(dongtai).equals(Arrays.asList("西宁", "海北")));
        assertEquals(Arrays.asList("西宁", "海北"), tabs(dongtai));

        edit(dongtai, (mine, more) -> {
            run(100);
            // Tapping the removed tab in the second grid adds it back at the end of the chosen
            // tabs.
            tapItem(more, 0);
            assertEquals("added", Arrays.asList("西宁", "海北", "海东"), names(mine));
        });
        ServerRule.await(() -> tabs(dongtai).equals(Arrays.asList("西宁", "海北", "海东")));
        assertEquals(Arrays.asList("西宁", "海北", "海东"), tabs(dongtai));
    }
}
