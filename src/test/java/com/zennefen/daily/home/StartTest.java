/*
 * Robolectric tests of the app's start: the splash activity, its stored cover ad, the first-run
 * guide pager and the hand-over to the home screen. Each test builds activities with Robolectric
 * and passes time with Screens.run. The ServerRule helpers next, open and openNext check which
 * screen is started next. Stored covers go through SaveCoverByFile under the dir "cover_dir" and
 * key "cover_key", the same file the first test waits for the home screen to write.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.next;
import static com.zennefen.daily.ServerRule.open;
import static com.zennefen.daily.ServerRule.openNext;
import static com.zennefen.daily.home.Screens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.action.file.SaveCoverByFile;
import com.zennefen.daily.activity.ui.AdWebActivity2;
import com.zennefen.daily.activity.ui.CoverPageActivity;
import com.zennefen.daily.activity.ui.GuidePageActivity;
import com.zennefen.daily.activity.ui.HomeActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.NewsSecondaryActivity;
import com.zennefen.daily.controller.ActionController;
import com.zennefen.daily.entry.Cover;
import com.zennefen.daily.manager.UserManager;
import com.zennefen.daily.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Jobs 1 and 2: the splash with its cover ad and the first-run guide, as the app is started. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit applies this rule around every test method in the class. The static ServerRule helpers
     * used below (next, open, openNext, await) belong to it.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void freshStartShowsGuideThenHomeAndTheNextStartTheServedCover() throws Exception {
        // Robolectric's setup() drives the activity through create, start, resume and making it
        // visible. The splash's own timers start from here.
        CoverPageActivity splash = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        run(1500);
        // This test has no stored cover yet, so after 1500 ms the splash must still be waiting out
        // its delay rather than having moved on.
        assertNull("no ad: the splash waits its delay", shadowOf(splash).getNextStartedActivity());
        // This test does not call UserManager.setFirstInstall, unlike the ad tests, and the splash
        // is expected to hand over to the guide.
        GuidePageActivity guide = openNext(splash, GuidePageActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide);
        assertEquals(3, pages.getAdapter().getCount());
        // Page 2 is the last of the three; the 100 ms run lets the pager settle before the button
        // is looked up.
        pages.setCurrentItem(2);
        run(100);
        guideButton(pages).performClick();
        openNext(guide, HomeActivity.class);
        // The path uses the same dir and key that storeCover passes to SaveCoverByFile, so it is
        // where the home screen's fetched cover is expected to land.
        File cover = new File(FileUtils.getFileUrl("cover_dir", "cover_key"));
        ServerRule.await(cover::exists);
        // If await returns without the file appearing, this assertion still fails the test.
        assertTrue("home fetched the cover at start", cover.exists());

        // The second splash is timed from before it is built. The run below lasts only what
        // remains of 2500 ms: if setup took 300 ms, it runs 2200 ms.
        long shown = SystemClock.uptimeMillis();
        CoverPageActivity again = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        run(shown + 2500 - SystemClock.uptimeMillis());
        assertNotNull("the served cover is shown", ((ImageView) again.findViewById(R.id.cover)).getDrawable());
        // At 2.5 s the cover's 3 s showtime has not passed, so no screen may have started yet.
        assertNull("the ad stays for its showtimes (3 s)", shadowOf(again).getNextStartedActivity());
        open(next(again), HomeActivity.class);
    }

    /** The guide's button where it shows: on the last page. */
    private static View guideButton(ViewPager pages) {
        // A ViewPager keeps neighbouring pages as children too, so every child is searched.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View b = pages.getChildAt(i).findViewById(R.id.guide_btn);
            // isShown is true only when the view and all its ancestors are VISIBLE, which picks
            // the one button the current page shows.
            if (b.isShown()) {
                return b;
            }
        }
        throw new AssertionError("no guide button shows");
    }

    @Test
    public void aTapOnTheAdFollowsItsRedirectType() throws Exception {
        // It is called before any splash is built here, as in the other ad test, and these taps
        // expect no guide.
        UserManager.setFirstInstall(RuntimeEnvironment.getApplication());
        // Redirect type "0" with an empty URL opens home.
        assertEquals(HomeActivity.class.getName(), tapAd("0", "", "5").getComponent().getClassName());
        // Type "1" opens the article whose id is the redirect URL, here "1001".
        Intent article = tapAd("1", "1001", "5");
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("news_id"));
        // Type "2" hands the URL to whatever handles ACTION_VIEW, with the URL as the intent's
        // data.
        Intent browser = tapAd("2", "http://app.newsservice.example/html/link.html", "5");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.newsservice.example/html/link.html", browser.getDataString());
        // Type "3" opens the in-app web page and carries the URL in the "news_id" extra.
        Intent page = tapAd("3", "http://app.newsservice.example/html/ad.html", "5");
        assertEquals(AdWebActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.newsservice.example/html/ad.html", page.getStringExtra("news_id"));
        // Type "4" opens a channel: the cover's id "14" becomes "tagId" and the redirect URL
        // "1301" becomes "news_id".
        Intent topic = tapAd("4", "1301", "14");
        assertEquals(NewsSecondaryActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("14", topic.getStringExtra("tagId"));
        assertEquals("1301", topic.getStringExtra("news_id"));
    }

    @Test
    public void anAdWithoutShowtimesStaysForTheSplashDelay() throws Exception {
        UserManager.setFirstInstall(RuntimeEnvironment.getApplication());
        // An empty showtimes string is the case under test; the ad should then last as long as the
        // ordinary splash delay.
        storeCover("0", "", "5", "");
        CoverPageActivity splash = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        // The run stops 800 ms short of DELAY_LOAD_TIME, so the splash must still be up.
        run(CoverPageActivity.DELAY_LOAD_TIME - 800);
        assertNull("the ad stays for the splash delay", shadowOf(splash).getNextStartedActivity());
        open(next(splash), HomeActivity.class);
    }

    /** Stores a cover of the given redirect and showtimes, as home does when it fetches one. */
    private static void storeCover(String type, String url, String id, String showtimes) {
        Cover cover = new Cover();
        cover.setId(id);
        cover.setTitle("广告");
        cover.setRedirect_type(type);
        cover.setRedirect_url(url);
        cover.setShowtimes(showtimes);
        // An empty Img object is set so the cover's image field is not null.
        cover.setImg(new Cover.Img());
        Map<String, Object> save = new HashMap<String, Object>();
        save.put("path_dir", "cover_dir");
        save.put("key", "cover_key");
        save.put("detail_by_web", cover);
        // The map keys path_dir, key and detail_by_web are what SaveCoverByFile is handed. The
        // same dir and key are read back by the splash.
        ActionController.postFile(RuntimeEnvironment.getApplication(), SaveCoverByFile.class, save, null);
    }

    /** Starts the splash with a stored cover of the given redirect, taps it and returns what it opens. */
    private Intent tapAd(String type, String url, String id) throws Exception {
        // Showtimes "3" keeps the ad up for 3 s, long enough to tap it before the splash moves on.
        storeCover(type, url, id, "3");
        CoverPageActivity splash = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        splash.findViewById(R.id.cover).performClick();
        // The cover is tapped twice on purpose. The assertion below allows only one started screen
        // for both taps.
        splash.findViewById(R.id.cover).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        if (opened == null) {
            // When the activity's shadow recorded nothing, the intent is taken from the
            // application's shadow instead.
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNull("one tap, one screen", shadowOf(splash).getNextStartedActivity());
        return opened;
    }

    @Test
    public void backLeavesTheSplashAndNothingOpensAfterIt() throws Exception {
        CoverPageActivity splash = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        // Back is pressed before the splash delay ends. The 2500 ms run then gives any pending
        // hand-over time to fire, and none may start.
        splash.onBackPressed();
        run(2500);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aFlingPagesTheGuideAndOnTheLastPageOpensHomeOnce() throws Exception {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide);
        // One fling from page 0 must land on page 1 without starting anything.
        fling(pages);
        assertEquals(1, pages.getCurrentItem());
        assertNull(shadowOf(guide).getNextStartedActivity());
        pages.setCurrentItem(2);
        run(100);
        fling(pages);
        // A second fling on the last page must not open home a second time; the assertion after
        // the open checks that.
        fling(pages);
        open(next(guide), HomeActivity.class);
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }

    /** A quick leftward swipe across the pager. */
    private static void fling(ViewPager pages) throws Exception {
        // All three events share the down time t. The finger moves 300 px left, from x 400 to 100,
        // in 40 ms, drifting only 10 px down, which the pager should treat as a leftward fling.
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 305, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 310, 0));
        // The 100 ms run lets the pager's scroll finish before callers read getCurrentItem.
        run(100);
    }
}
