/*
 * Drives three flows under Robolectric, using the server that ServerRule runs and the Pages shadow
 * and helpers that build screens and web views. First, a subject item sent through
 * DetailsDispatcher opens NewsSecondaryActivity, whose NewsFragment lists the subject's articles.
 * Second, an ad link raised from an article's web page opens AdWebActivity2. That screen takes a
 * comment through CommentEditActivity and then steps back through its web history before it
 * finishes. Third, an ad opened with no jump URL loads a page chosen from its article id.
 * ServerRule.await and follow cover the asynchronous loads and the started activities.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.fragment.NewsFragment;
import com.zennefen.daily.activity.ui.AdWebActivity2;
import com.zennefen.daily.activity.ui.CommentEditActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.manager.CommentsListManager;
import com.zennefen.daily.manager.DetailsDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A subject (topic) list opened from a list item, and an ad page with its comment bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class TopicAndAdTest {
    /**
     * Public and annotated, so JUnit applies the rule around every test in this class.
     */
    @Rule public ServerRule rule = new ServerRule();

    /**
     * Joins the text of every TextView in v's subtree, depth first, each followed by a bar. This
     * lets a single contains check find any drawn title. A view that is neither a TextView nor a
     * ViewGroup adds nothing, because the loop condition fails at once.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void aSubjectOpensItsArticleList() throws Exception {
        // The intent is only recorded, not run, so it is read back with getNextStartedActivity and
        // built into the screen by hand.
        DetailsDispatcher.excute(RuntimeEnvironment.getApplication(), "1003", "2", "3", null, "专题：援青十年");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final NewsSecondaryActivity s = Robolectric.buildActivity(NewsSecondaryActivity.class, i).setup().get();
        assertEquals("专题：援青十年", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        // Lets a second of main-looper posts run before the fragment is looked up and its list
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final NewsFragment f = (NewsFragment) s.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
        ServerRule.await(() -> f.getAdapter().getCount() > 0);
        ListView list = f.getListView().getRefreshableView();
        // A ListView only creates its child rows during layout. It is therefore measured and laid
        // out at 480 by 4000 pixels, tall enough for the checked rows. Without this step texts
        // would find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        String shown = texts(list);
        assertTrue(shown, shown.contains("十年援青路：从输血到造血") && shown.contains("援青干部说：我们在高原"));
    }

    @Test
    public void anAdTappedInAnArticleShowsItsJumpPageTakesACommentAndGoesBackThroughItsPages() throws Exception {
        NewsDetailActivity article = Pages.article("1043", "1");
        // Calls the page's sendClkData bridge with "3", a jump URL and an empty string, which
        // makes the article start the ad screen.
        Pages.js(Pages.webView(article), "sendClkData", "3", "http://app.newsservice.example/html/link.html", "");
        final AdWebActivity2 ad = (AdWebActivity2) ServerRule.follow(article);
        final WebView w = Pages.webView(ad);
        assertEquals("http://app.newsservice.example/html/link.html", shadowOf(w).getLastLoadedUrl());
        final View edit = ad.findViewById(R.id.comment_edit_layout);
        // Waits until the comment bar is enabled, then checks the URL again to show the wait
        // loaded no other page.
        ServerRule.await(edit::isEnabled);
        assertEquals("http://app.newsservice.example/html/link.html", shadowOf(w).getLastLoadedUrl());

        edit.performClick();
        CommentEditActivity e = (CommentEditActivity) ServerRule.follow(ad);
        ((EditText) e.findViewById(R.id.et_comment_etEdit)).setText("这个活动好");
        e.findViewById(R.id.btn_comment_Send).performClick();
        // Robolectric does not pass a finished activity's result back by itself. The editor's
        // result code and intent are therefore handed to the ad screen as its onActivityResult
        // would receive them.
        shadowOf(ad).receiveResult(new Intent(ad, CommentEditActivity.class), shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        ServerRule.await(() -> ad.getString(R.string.edit_comment_text).equals(ShadowToast.getTextOfLatestToast()));
        // The sent comment must also be stored under the article id and the same "3" given to the
        // bridge.
        assertTrue(CommentsListManager.getInstance().getNewCommentsJsonByWeb("1043", "", "3").contains("这个活动好"));
        assertTrue(edit.isEnabled());

        // While the web view reports history, back steps back once in the page and leaves the
        // screen open. With no history, the same button finishes the activity.
        shadowOf(w).setCanGoBack(true);
        ad.findViewById(R.id.btn_ad_back).performClick();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(ad.isFinishing());
        shadowOf(w).setCanGoBack(false);
        ad.findViewById(R.id.btn_ad_back).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void anAdWithoutAJumpUrlShowsItsArticlesRedirectPage() throws Exception {
        // Only the article id, type and tag are passed, so the screen has no jump URL to load.
        final AdWebActivity2 ad = Pages.open(AdWebActivity2.class, "news_id", "1043", "news_type", "1", "tagid", "3");
        final WebView w = Pages.webView(ad);
        // The URL is loaded after the screen is built, so the test waits for it before comparing.
        ServerRule.await(() -> shadowOf(w).getLastLoadedUrl() != null);
        assertEquals("http://appuser.news.example/html/ad1043.html", shadowOf(w).getLastLoadedUrl());
    }
}
