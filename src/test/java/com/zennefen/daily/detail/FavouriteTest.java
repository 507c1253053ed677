/*
 * Drives a logged-in user through favouriting article 1006 from the detail screen's setting
 * dialog. It then checks the server's collection list, the row shown on the collection screen and
 * the intent that row starts. Finally it unfavourites the article by clicking the same checkbox
 * again. served reads the user's collections over the web and flattens their ids into one string,
 * so each server check compares against "1006 " or "". Server writes land after the toast, so each
 * exact assertion is preceded by ServerRule.await.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.CollectionActivity;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.entry.CollectionItem;
import com.zennefen.daily.http.HttpRequestUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Favouriting an article from its setting dialog, and finding and opening it under 我的收藏. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class FavouriteTest {
    @Rule public ServerRule rule = new ServerRule();

    /**
     * Appends each collected item id followed by one space, so a single item 1006 gives "1006 "
     * and no items give "". A null list is swapped for an empty one because a for-each over null
     * would throw, which would stop await from simply polling again.
     */
    private String served(NewsDetailActivity a) {
        StringBuilder ids = new StringBuilder();
        List<CollectionItem> list = new HttpRequestUtils().getUserCollectionsByWeb(a);
        for (CollectionItem c : list == null ? new ArrayList<CollectionItem>() : list) {
            ids.append(c.getItemid()).append(' ');
        }
        return ids.toString();
    }

    @Test
    public void favouritesAnArticleSeesItInTheListOpensItAndTakesItBack() throws Exception {
        // Collections belong to a user, so the account is logged in before the article opens.
        ServerRule.logIn("user", "user123");

        final NewsDetailActivity a = Pages.article("1006", "1");
        // Clicking next_layout shows the article's setting dialog, so the collection checkbox is
        // looked up in the latest dialog rather than in the activity.
        a.findViewById(R.id.next_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.news_details_setting_cbx_collection).performClick();
        assertEquals(a.getString(R.string.local_collect_succeed_notify_text), ShadowToast.getTextOfLatestToast());
        // The success toast shows before the collection reaches the server, so await polls until
        // the id appears; the exact assertion that follows rules out any extra items.
        ServerRule.await(() -> served(a).contains("1006 "));
        assertEquals("1006 ", served(a));

        MyActivity my = Pages.open(MyActivity.class);
        my.findViewById(R.id.rd_collect_rl).performClick();
        CollectionActivity c = (CollectionActivity) ServerRule.follow(my);
        ListView list = (ListView) c.findViewById(R.id.collection_layout_listview);
        // The list is measured and laid out by hand at 480x800 so that its row views exist;
        // without a layout pass getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("玉树州特色农牧产品走进东部市场",
                ((TextView) list.getChildAt(0).findViewById(R.id.collect_list_title)).getText().toString());
        // Clicking row 0 only records the started intent, and the assertions read it back to check
        // that it targets NewsDetailActivity with news_id "1006".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(c).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1006", open.getStringExtra("news_id"));

        // A second click on the collection checkbox toggles the favourite off, which gives the
        // uncollect toast and, once the server catches up, an empty served string.
        ShadowDialog.getLatestDialog().findViewById(R.id.news_details_setting_cbx_collection).performClick();
        assertEquals(a.getString(R.string.local_uncollect_notify_text), ShadowToast.getTextOfLatestToast());
        ServerRule.await(() -> served(a).isEmpty());
        assertEquals("", served(a));
    }
}
