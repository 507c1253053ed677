/*
 * Registers media info for audio article 1013's URL with ShadowMediaPlayer and opens the article.
 * It checks that DDAudioManager starts playing and that DDAudioTimer runs, and that the play
 * button pauses and resumes playback. It then opens another article, whose seek bar shows while
 * the audio plays; the bar's second child stops playback and hides the bar.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.music.audio.DDAudioManager;
import com.zennefen.music.audio.DDAudioTimer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Listening to an audio article (news type 4): it plays, pauses and plays on, the bar shows elsewhere, the timer runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class AudioTest {
    @Rule public ServerRule rule = new ServerRule();

    /**
     * Reads DDAudioTimer's private mTimer by reflection, and the test counts a non-null value as
     * the timer running.
     */
    private static boolean timing() {
        return ReflectionHelpers.getField(DDAudioTimer.getInstance(), "mTimer") != null;
    }

    @Test
    public void playsTheArticleAudioPausesItAndTheBarElsewhereStopsIt() throws Exception {
        // ShadowMediaPlayer needs media info registered for this data source. MediaInfo(60000, 0)
        // gives a 60000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://app.newsservice.example/audio/1013.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final DDAudioManager audio = DDAudioManager.getInstance(RuntimeEnvironment.getApplication());
        NewsDetailActivity a = Pages.open(NewsDetailActivity.class, "news_id", "1013", "news_type", "4", "tagid", "3");
        // A type 4 article shows the mp3 layout and hides the bottom bar.
        assertEquals(View.VISIBLE, a.findViewById(R.id.new_detail_center_view_layout_mp3).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_bottom).getVisibility());
        // Playback and the timer both start asynchronously, so each is awaited.
        ServerRule.await(audio::isPlaying);
        assertTrue(audio.isPlaying());
        ServerRule.await(AudioTest::timing);
        assertTrue(timing());

        // The first click pauses playback and stops the timer; the second click plays again.
        a.findViewById(R.id.cb_playOrStop).performClick();
        assertFalse(audio.isPlaying());
        ServerRule.await(() -> !timing());
        assertFalse(timing());
        a.findViewById(R.id.cb_playOrStop).performClick();
        assertTrue(audio.isPlaying());

        NewsDetailActivity other = Pages.open(NewsDetailActivity.class, "news_id", "1014", "news_type", "1", "tagid", "3");
        View bar = other.findViewById(R.id.seekView);
        // Article 1014 is type 1, and its seek bar is visible while the audio from 1013 plays.
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((android.view.ViewGroup) bar).getChildAt(1).performClick();
        // Clicking child 1 of the bar stopped playback and hid the bar.
        assertFalse(audio.isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
