/*
 * Covers the picture gallery for item 1018, opened at start_position 2, which the screen shows as
 * picture 2 of 3. It also covers an article image opened in BigImageActivity through the page's
 * bridge and an article video handed to VideoViewActivity. tap sends a real down/up touch pair and
 * then advances the main looper by 500 ms, so delayed tap handling runs before visibility or
 * finishing is checked. Counts, images and saves complete after setup, so each is awaited with
 * ServerRule.await before the exact assertions.
 */
package com.zennefen.daily.detail;

import static com.zennefen.daily.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.BigImageActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.PictureDetailActivity;
import com.zennefen.daily.activity.ui.VideoViewActivity;
import com.zennefen.daily.activity.widget.WebImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The picture gallery, saving a picture, and an article's image and video opened full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class PicturesTest {
    @Rule public ServerRule rule = new ServerRule();

    /**
     * Returns the first WebImageView under v, found depth first by Pages.find, or null when there
     * is none.
     */
    private static WebImageView image(View v) {
        return Pages.find(v, WebImageView.class);
    }

    /**
     * The down and up events are at the same point (5,5) and 50 ms apart, which reads as a single
     * tap. Idling 500 ms afterwards lets any posted or delayed handling run before the caller
     * checks the result.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void browsesTheGalleryFromTheTappedPictureTogglesThePanelsAndSavesAPicture() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class).putExtra("start_position", 2)
                .putExtra("news_id", "1018").putExtra("news_type", "6").putExtra("tagid", "3");
        final PictureDetailActivity a = Robolectric.buildActivity(PictureDetailActivity.class, i).setup().get();
        // The big count reading "/3" means the three-picture list has loaded. Only then are the
        // small count and caption checked for picture 2.
        ServerRule.await(() -> "/3".equals(text(a, R.id.count_big)));
        assertEquals("2", text(a, R.id.count_small));
        assertEquals("图集：援青十年影像记忆（2/3）", text(a, R.id.content));
        final ViewPager pager = (ViewPager) a.findViewById(R.id.image_list);
        // The test waits until the second pager child holds a decoded bitmap, so that image
        // loading has finished before it pages.
        ServerRule.await(() -> image(pager.getChildAt(1)) != null
                && image(pager.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
        // setCurrentItem is zero-based, so item 2 is shown as picture 3. Idling runs any queued
        // updates before count_small is read.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(a, R.id.count_small));

        // The first tap on the image hides the bottom panel as INVISIBLE, and a second tap shows
        // it again.
        tap(image(pager.getChildAt(2)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.buttom_layout).getVisibility());
        tap(image(pager.getChildAt(2)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttom_layout).getVisibility());

        // The down button saves the current picture. The success toast is awaited, and then
        // exactly one non-empty file must exist under DCIM/Camera.
        a.findViewById(R.id.down).performClick();
        final String saved = a.getString(R.string.picture_save_success);
        ServerRule.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }

    @Test
    public void anArticleImageOpensBigOnceAndATapClosesIt() throws Exception {
        NewsDetailActivity a = Pages.article("1001", "1");
        // checkBigPic is sent twice with the same URL through the bridge, yet only one
        // BigImageActivity may start. After follow takes it, the next started activity must be
        // null.
        Pages.js(Pages.webView(a), "checkBigPic", "http://app.newsservice.example/img/news/1001.jpg");
        Pages.js(Pages.webView(a), "checkBigPic", "http://app.newsservice.example/img/news/1001.jpg");
        final BigImageActivity big = (BigImageActivity) ServerRule.follow(a);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once the big image has decoded, a tap must finish the screen and clear the static
        // isActiving flag.
        ServerRule.await(() -> image(big.getWindow().getDecorView()).getDrawable() instanceof BitmapDrawable);
        tap(image(big.getWindow().getDecorView()));
        assertTrue(big.isFinishing());
        assertFalse(BigImageActivity.isActiving);
    }

    @Test
    public void anArticleVideoPlaysInTheVideoScreen() throws Exception {
        NewsDetailActivity a = Pages.article("1010", "5");
        // The renderHtml payload writes slashes escaped as \/, so the check looks for
        // video\/1010.mp4.
        assertTrue(Pages.last("javascript:renderHtml(").contains("video\\/1010.mp4"));
        // playVideo from the page must start VideoViewActivity with the article's title and the
        // given URL set on its VideoView.
        Pages.js(Pages.webView(a), "playVideo", "http://app.newsservice.example/video/1010.mp4");
        VideoViewActivity v = (VideoViewActivity) ServerRule.follow(a);
        assertEquals("视频：援青干部的一天", v.getTitle().toString());
        assertEquals("http://app.newsservice.example/video/1010.mp4",
                shadowOf((VideoView) v.findViewById(R.id.video_view)).getVideoURIString());
    }
}
