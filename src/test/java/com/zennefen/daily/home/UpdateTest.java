/*
 * Robolectric tests of the app's update check. One test lets the home screen's own check bring up
 * the update dialog, then follows the download to the install intent. The other checks from
 * Settings by changing the installed versionCode in Robolectric's package manager: at 2 it expects
 * the R.string.check_update_fail toast and no dialog, at 1 a dialog that its close button
 * dismisses.
 */
package com.zennefen.daily.home;

import static com.zennefen.daily.ServerRule.next;
import static com.zennefen.daily.ServerRule.open;
import static com.zennefen.daily.home.HomeTest.home;
import static com.zennefen.daily.home.Screens.run;
import static com.zennefen.daily.home.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 10: the update check at start and from Settings, its dialog and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void theStartChecksForAnUpdateAndItsDialogDownloadsAndInstallsIt() throws Exception {
        home();
        // The update dialog is only expected after 5500 ms of run time following the home screen's
        // start.
        run(5500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Screens.texts gathers the texts in the dialog's window, which must include the release
        // notes.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 新增网络问政栏目\n2. 优化电子报阅读体验"));
        dialog.findViewById(R.id.update).performClick();
        ServerRule.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other started activities are skipped until the first ACTION_VIEW intent, which is the
        // install.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The intent must carry the Android package MIME type, and the file its data path names
        // must not be empty.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void settingsChecksOnDemandAndSaysWhenTheAppIsUpToDate() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Setting versionCode on Robolectric's mutable package info changes the version the app
        // reads for itself. At 2 the check is expected to find nothing newer.
        info.versionCode = 2;
        MyActivity my = org.robolectric.Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.rd_setting_rl).performClick();
        SettingActivity settings = open(next(my), SettingActivity.class);
        settings.findViewById(R.id.update).performClick();
        ServerRule.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(settings.getString(R.string.check_update_fail), ShadowToast.getTextOfLatestToast());
        assertTrue("no dialog", ShadowDialog.getLatestDialog() == null);

        // Lowered to 1, the same button must now raise the update dialog.
        info.versionCode = 1;
        settings.findViewById(R.id.update).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
