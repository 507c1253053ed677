/*
 * Follows the My screen to Settings and on to RecommendActivity. It checks the settings label, the
 * URL the recommendation's web view loads and that screen's title.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.next;
import static com.zennefen.daily.ServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.RecommendActivity;
import com.zennefen.daily.activity.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the app recommendation page, reached from Settings. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void settingsOpensTheRecommendationWhichShowsTheServedPage() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rd_setting_rl).performClick();
        SettingActivity settings = open(next(my), SettingActivity.class);
        assertEquals("应用推荐", ((TextView) settings.findViewById(R.id.rd_tuijian_text)).getText().toString());
        // The recommendation row starts RecommendActivity, which is opened from the recorded
        // intent.
        settings.findViewById(R.id.rd_tuijian_rl).performClick();
        RecommendActivity page = open(next(settings), RecommendActivity.class);
        WebView web = page.getWebView();
        // The page URL is loaded after the screen is built, so the test waits for it before
        // comparing.
        ServerRule.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://app.newsservice.example/html/recommend.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("今日推荐", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
