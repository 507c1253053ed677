/*
 * Checks that a font size picked on the settings screen reaches a later article as a setFontSize
 * javascript URL. It also checks that the big option in the article's dialog changes both the page
 * and the stored setting. A second test checks that night mode switched on in MyActivity lays a
 * night-coloured view over MyActivity and over articles opened afterwards. nightCover reads the
 * colour of the topmost view in the content frame.
 */
package com.zennefen.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.FontSizeActivity;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.NewsDetailActivity;
import com.zennefen.daily.activity.ui.SettingActivity;
import com.zennefen.daily.manager.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Font size from the settings screen and from the article's setting dialog; night mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class FontSizeTest {
    @Rule public ServerRule rule = new ServerRule();

    @Test
    public void smallTextChosenInSettingsIsUsedByTheArticleAndBigTextFromItsDialogIsKept() throws Exception {
        SettingActivity s = Pages.open(SettingActivity.class);
        s.findViewById(R.id.contentSize).performClick();
        FontSizeActivity f = (FontSizeActivity) ServerRule.follow(s);
        // After fontsize2 is picked and back is pressed, the picker's result code and intent are
        // fed to SettingActivity against the request it started. Robolectric does not deliver
        // results on its own, and without this step the label would not update.
        f.findViewById(R.id.fontsize2).performClick();
        f.onBackPressed();
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, shadowOf(f).getResultCode(),
                shadowOf(f).getResultIntent());
        assertEquals("小", ((TextView) s.findViewById(R.id.fontSizeTv)).getText().toString());

        NewsDetailActivity a = Pages.article("1005", "1");
        // Pages.article cleared the recorded URLs, so last only sees this article's calls; the
        // size chosen as fontsize2 arrives as setFontSize(2).
        assertEquals("javascript:setFontSize(2)", Pages.last("javascript:setFontSize("));
        ServerRule.tap(a.findViewById(R.id.btn_next));
        // The big option is sent as setFontSize(0). The SettingManager assertion checks that the
        // choice is also stored, not only sent to the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.news_details_setting_font_big).performClick();
        assertEquals("javascript:setFontSize(0)", Pages.last("javascript:setFontSize("));
        assertEquals(0, SettingManager.getFontSize(a));
    }

    /**
     * Returns the colour of the last child of the content frame, which is drawn on top. It returns
     * 0 when that child has no plain colour background, which the assertions take as no cover.
     */
    private static int nightCover(Activity a) {
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        return top.getBackground() instanceof ColorDrawable ? ((ColorDrawable) top.getBackground()).getColor() : 0;
    }

    @Test
    public void nightModeSwitchedOnCoversTheArticle() throws Exception {
        MyActivity my = Pages.open(MyActivity.class);
        my.findViewById(R.id.nightImg).performClick();
        int night = my.getResources().getColor(R.color.night_mode);
        assertEquals(night, nightCover(my));
        // A freshly opened article must show the same colour, so the mode carries over to
        // activities started later.
        assertEquals(night, nightCover(Pages.article("1005", "1")));
        my.findViewById(R.id.nightImg).performClick();
        // After switching back, a new article's top view must not have the night colour; either
        // another colour or 0 passes.
        assertNotEquals(night, nightCover(Pages.article("1005", "1")));
    }
}
