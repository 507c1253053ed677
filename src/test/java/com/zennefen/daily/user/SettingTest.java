/*
 * Walks through the settings screen reached from the my tab. It covers the font size, chosen on
 * its own screen and returned as a result, the Wi-Fi image switch, clearing the cache, and the
 * update dialog that downloads an installable package. It also covers the about and feedback
 * links. It then checks that the user agreement opens from the login screen, and that night mode
 * adds one view over each screen's content while on and removes it when off. Results between
 * screens are delivered by hand through Robolectric shadows.
 */
package com.zennefen.daily.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.AboutActivity;
import com.zennefen.daily.activity.ui.FeedbackActivity;
import com.zennefen.daily.activity.ui.FontSizeActivity;
import com.zennefen.daily.activity.ui.LoginActivity;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.ProtocolActivity;
import com.zennefen.daily.activity.ui.SettingActivity;
import com.zennefen.daily.base.FileCache;
import com.zennefen.daily.manager.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void settingsFromTheMyTab() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // A 2048-byte file in the cache directory makes the cache non-empty and gives the clear
        // step something to delete.
        File file = new File(FileCache.getCacheDirectory(), "cached.dat");
        FileOutputStream cached = new FileOutputStream(file);
        cached.write(new byte[2048]);
        cached.close();
        my.findViewById(R.id.rd_setting_rl).performClick();
        SettingActivity set = ServerRule.openNext(my, SettingActivity.class);
        // The default font size is shown as the middle one.
        assertEquals("中", ServerRule.text(set, R.id.fontSizeTv));
        // Only the unit is checked, since the exact size depends on whatever else is cached.
        assertTrue(ServerRule.text(set, R.id.cache_size).endsWith("KB"));

        set.findViewById(R.id.contentSize).performClick();
        Intent font = shadowOf(set).getNextStartedActivity();
        FontSizeActivity size = ServerRule.open(font, FontSizeActivity.class);
        // fontsize0 is the largest choice: the label becomes 大 and the stored size becomes 0.
        size.findViewById(R.id.fontsize0).performClick();
        // The back press sets the result; the test then passes that code and intent to the
        // settings screen itself.
        size.onBackPressed();
        shadowOf(set).receiveResult(font, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
        assertEquals("大", ServerRule.text(set, R.id.fontSizeTv));
        assertEquals(0, SettingManager.getFontSize(set));

        set.findViewById(R.id.switchWifiImg).performClick();
        // One tap turns the Wi-Fi image setting on, so it must start off.
        assertTrue(SettingManager.getWifiDownloadImage(set));

        assertEquals("缓存已清除", Steps.tap(set.findViewById(R.id.clearCache)));
        // the app's own background work may cache again at once: what was cached before is gone
        assertFalse(file.exists());

        set.findViewById(R.id.update).performClick();
        // The version check is asynchronous; the test waits for the dialog and checks that its
        // text lists the new feature.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.content)).getText().toString().contains("新增网络问政栏目"));
        // Confirming starts a download; when it is done, the app starts an install intent for an
        // APK file that must be non-empty.
        update.findViewById(R.id.update).performClick();
        ServerRule.await(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        set.findViewById(R.id.about).performClick();
        // The about screen shows the version name.
        assertEquals("版本 : v1.0", ServerRule.text(ServerRule.openNext(set, AboutActivity.class), R.id.version_code));
        set.findViewById(R.id.feedback).performClick();
        // The feedback link must start the feedback screen.
        ServerRule.openNext(set, FeedbackActivity.class);
    }

    @Test
    public void theUserAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement opens from the link on the login screen.
        login.findViewById(R.id.user_agreement).performClick();
        ProtocolActivity protocol = ServerRule.openNext(login, ProtocolActivity.class);
        assertEquals("对口援青用户协议", ServerRule.text(protocol, R.id.protocol_title));
        assertTrue(ServerRule.text(protocol, R.id.protocol_content).startsWith("欢迎使用对口援青客户端"));
    }

    @Test
    public void nightModeDimsEveryScreen() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The content views are counted before night mode is turned on, so the check does not
        // depend on the layout.
        int views = ((android.view.ViewGroup) my.findViewById(android.R.id.content)).getChildCount();
        my.findViewById(R.id.nightImg).performClick();
        assertTrue(SettingManager.getNightMode(my));
        // Night mode adds exactly one view over the content.
        assertEquals(views + 1, ((android.view.ViewGroup) my.findViewById(android.R.id.content)).getChildCount());
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A screen started while night mode is on has two children: its own layout and the added
        // view.
        assertEquals(2, ((android.view.ViewGroup) set.findViewById(android.R.id.content)).getChildCount());
        my.findViewById(R.id.nightImg).performClick();
        assertFalse(SettingManager.getNightMode(my));
        // Turning night mode off removes the added view again.
        assertEquals(views, ((android.view.ViewGroup) my.findViewById(android.R.id.content)).getChildCount());
    }
}
