/*
 * Opens NewsDetailActivity for articles on the rule's server and checks the javascript: URLs the
 * activity loads into its WebView. The Pages shadow records those URLs, and Pages.last(prefix)
 * gives the latest one with that prefix, or null. The tests cover rendering with the font and
 * image flags, a second visit served from a cache, a new intent replacing the article, praise and
 * survey answers reaching the server and showing on the next visit, the images-on-wifi setting,
 * and the failure tip.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.manager.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Reading an article in NewsDetailActivity, and what the page's script calls do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class ArticleTest {
    @Rule public ServerRule rule = new ServerRule();

    @Test
    public void readsTheServedArticleInTheBundledPageAtTheSetFontSizeThenFromTheCache() throws Exception {
        // Font size 0 must reach the page as setFontSize(0).
        SettingManager.setFontSize(0);
        NewsDetailActivity a = Pages.article("1001", "1");
        assertTrue(Pages.last("javascript:renderHtml(").contains("对口援青工作会议在西宁召开"));
        assertEquals("javascript:setFontSize(0)", Pages.last("javascript:setFontSize("));
        assertEquals("javascript:setImg(true)", Pages.last("javascript:setImg("));
        // Comments arrive after the article, so the test waits for renderNewcomment before reading
        // it.
        ServerRule.await(() -> Pages.last("javascript:renderNewcomment(") != null);
        assertTrue(Pages.last("javascript:renderNewcomment(").contains("comment_id"));
        // good_num shows the article's comment count, 1 for article 1001.
        assertEquals("1", ((TextView) a.findViewById(R.id.good_num)).getText().toString());

        // The server is stopped, yet reopening the same article still renders its text, so the
        // first visit left a local copy.
        rule.server.stop();
        Pages.article("1001", "1");
        assertTrue(Pages.last("javascript:renderHtml(").contains("对口援青工作会议在西宁召开"));
    }

    @Test
    public void anArticleOpenedAgainWithAnotherShowsTheOtherAndItsComments() throws Exception {
        // The ActivityController is kept so that the same activity instance can receive a second
        // intent through newIntent.
        ActivityController<NewsDetailActivity> screen = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                        .putExtra("news_id", "1001").putExtra("news_type", "1").putExtra("tagid", "3")).setup();
        // The test waits until the bundled index.html is loaded, then calls Pages.finish on the
        // WebView before expecting any content.
        ServerRule.await(() -> Pages.URLS.contains("file:///android_asset/new_detail/index.html"));
        Pages.finish(Pages.webView(screen.get()));
        final TextView count = (TextView) screen.get().findViewById(R.id.good_num);
        ServerRule.await(() -> "1".equals(count.getText().toString()));
        // Clearing URLS makes the later checks see only the loads for the second article.
        Pages.URLS.clear();
        screen.newIntent(new Intent(screen.get(), NewsDetailActivity.class)
                .putExtra("news_id", "1004").putExtra("news_type", "1").putExtra("tagid", "3"));
        ServerRule.await(() -> Pages.URLS.contains("file:///android_asset/new_detail/index.html"));
        Pages.finish(Pages.webView(screen.get()));
        assertTrue(Pages.last("javascript:renderHtml(").contains("援建学校迎来首批新生"));
        // The count changes from 1 to 3, the number of comments on article 1004.
        ServerRule.await(() -> "3".equals(count.getText().toString()));
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void praisesTheArticleAndAnswersTheSurveyAndBothAreRememberedOnTheNextVisit() throws Exception {
        NewsDetailActivity a = Pages.article("1045", "1");
        // The first render of article 1045 carries isPraise 0.
        assertTrue(Pages.last("javascript:renderHtml(").contains("\"isPraise\":\"0\""));
        WebView w = Pages.webView(a);
        // Pages.js invokes the methods the page's script would call: praise article 1045, then
        // answer survey choice 2.
        Pages.js(w, "praiseArticle", "1045", 1);
        Pages.js(w, "userSurvey", "2");
        // Both requests run asynchronously, so the test waits until the server holds one
        // survey_answer record and one article_support record.
        ServerRule.await(() -> rule.server.store().records("survey_answer").size() == 1
                && rule.server.store().records("article_support").size() == 1);
        assertEquals("1045", rule.server.store().records("article_support").get(0).get("itemid").getAsString());
        JsonObject answer = rule.server.store().records("survey_answer").get(0);
        assertEquals("1045", answer.get("itemid").getAsString());
        assertEquals("2", answer.get("ids").getAsString());

        // On the next visit the render carries isPraise 1, the chosen answer 2, and poll entry 2
        // with its count.
        Pages.article("1045", "1");
        String render = Pages.last("javascript:renderHtml(");
        assertTrue(render.contains("\"isPraise\":\"1\"") && render.contains("\"suvery_choices\":\"2\""));
        assertTrue(render.contains("\"poll_id\":\"2\",\"poll_title\":\"医疗\",\"poll_count\":\"10\""));
    }

    @Test
    public void withImagesOnlyOnWifiTheArticleHoldsItsImagesOffWifi() throws Exception {
        // With images set to wifi only, a mobile connection gives setImg(false), and a wifi
        // connection gives setImg(true) for the same article.
        SettingManager.setWifiDownloadImage(true, RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Pages.article("1008", "1");
        assertEquals("javascript:setImg(false)", Pages.last("javascript:setImg("));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Pages.article("1008", "1");
        assertEquals("javascript:setImg(true)", Pages.last("javascript:setImg("));
    }

    @Test
    public void anArticleTheServerDoesNotHaveShowsTheFailureTip() throws Exception {
        // The server has no article 99999, so the fail tip becomes visible and no renderHtml URL
        // is ever loaded.
        final NewsDetailActivity a = Pages.open(NewsDetailActivity.class, "news_id", "99999", "news_type", "1", "tagid", "3");
        final View tip = a.findViewById(R.id.new_detail_center_view_fail_tip);
        ServerRule.await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertNull(Pages.last("javascript:renderHtml("));
    }
}
