/*
 * Tests the profile screen reached from the my tab while logged in. It covers showing and editing
 * gender, location and nickname, binding a phone, changing the email and password, changing the
 * avatar, and logging out. openFromMyTab keeps the my tab and its request in fields, so each test
 * can hand the profile's result back and check what the tab shows. After edits, the tests log in
 * again through ServerRule and read UserManager to prove the server kept the changes.
 */
package com.zennefen.daily.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.FindPasswordActivity;
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.activity.ui.UserInfoActivity;
import com.zennefen.daily.common.CustomDialog;
import com.zennefen.daily.constants.ActionConstants;
import com.zennefen.daily.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Both are set by openFromMyTab and replaced on each call.
     */
    private MyActivity my;
    private ShadowActivity.IntentForResult asked;

    private UserInfoActivity openFromMyTab() {
        my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.user_login_layout).performClick();
        asked = shadowOf(my).getNextStartedActivityForResult();
        // When logged in, the user area starts the profile screen with request code 10 instead of
        // the login screen.
        assertEquals(10, asked.requestCode);
        return ServerRule.open(asked.intent, UserInfoActivity.class);
    }

    @Test
    public void theMyTabShowsTheUserAndTheProfileEditsIt() throws Exception {
        ServerRule.logIn("user", "user123");
        UserInfoActivity info = openFromMyTab();
        assertEquals("高原网友", ServerRule.text(my, R.id.login));
        assertEquals("高原网友", ServerRule.text(info, R.id.nick_name));
        assertEquals("女", ServerRule.text(info, R.id.gender_text));
        assertEquals("user@mailbox.example", ServerRule.text(info, R.id.email_text));
        assertEquals("13800000003", ServerRule.text(info, R.id.phone_text));

        info.findViewById(R.id.user_gender).performClick();
        // The gender choice opens as an alert dialog; picking item 0 sets it to male and shows the
        // success toast.
        assertEquals("修改成功", Steps.toastAfter(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)));
        assertEquals("男", ServerRule.text(info, R.id.gender_text));

        info.findViewById(R.id.user_local).performClick();
        // The location dialog's view is its edit text, which the test types into directly before
        // pressing OK.
        final AlertDialog local = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(local).getView()).setText("青海");
        assertEquals("修改成功", Steps.tap(local.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals("青海", ServerRule.text(info, R.id.local_text));

        info.findViewById(R.id.user_nickname).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        final EditText name = (EditText) nick.findViewById(R.id.nick_name);
        // The name is checked as it is typed: a taken name toasts and disables the commit button,
        // and a free name toasts that it can be used.
        assertEquals("昵称已被占用", Steps.toastAfter(() -> name.setText("王援青")));
        assertFalse(nick.findViewById(R.id.nickname_commit).isEnabled());
        assertEquals("昵称可以使用", Steps.toastAfter(() -> name.setText("高原来客")));
        // A successful change finishes the profile screen; its result is then fed back to the my
        // tab, which shows the new name.
        assertEquals("修改成功", Steps.tap(nick.findViewById(R.id.nickname_commit)));
        assertTrue(info.isFinishing());
        shadowOf(my).receiveResult(asked.intent, shadowOf(info).getResultCode(), null);
        assertEquals("高原来客", ServerRule.text(my, R.id.login));

        // the server kept the changes; the name is changed once only
        ServerRule.logIn("user", "user123");
        // After logging in again, gender and location come back as edited.
        assertEquals("男", UserManager.getUserGender(my));
        assertEquals("青海", UserManager.getUserLocal(my));
        info = openFromMyTab();
        // A second nickname change is refused with a toast.
        assertEquals("昵称只能修改一次", Steps.tap(info.findViewById(R.id.user_nickname)));
    }

    @Test
    public void bindAPhoneChangeTheEmailAndThePassword() throws Exception {
        ServerRule.logIn("user", "user123");
        UserInfoActivity info = openFromMyTab();
        // Binding a phone: the dialog requests an SMS code, and the test reads that code from the
        // store and enters it.
        info.findViewById(R.id.user_phone).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.phone)).setText("13900000010");
        assertEquals("验证码已发送", Steps.tap(phone.findViewById(R.id.message)));
        ((EditText) phone.findViewById(R.id.user_message)).setText(rule.server.store().lastSmsCode("13900000010"));
        assertEquals("手机号绑定成功", Steps.tap(phone.findViewById(R.id.commit)));
        // A bind finishes the profile screen, so the next step opens it again.
        assertTrue(info.isFinishing());
        assertEquals("13900000010", UserManager.getUserPhone(info));

        info = openFromMyTab();
        info.findViewById(R.id.user_email).performClick();
        // Changing the email reuses FindPasswordActivity, started for a result with the current
        // address filled in.
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        FindPasswordActivity email = ServerRule.open(edit.intent, FindPasswordActivity.class);
        assertEquals("user@mailbox.example", ServerRule.text(email, R.id.find_mail));
        Steps.type(email, R.id.find_mail, "gao@mailbox.example");
        assertEquals("邮箱修改成功", Steps.tap(email.findViewById(R.id.commit)));
        // The email screen's result is passed back to the profile, which then shows the new
        // address.
        shadowOf(info).receiveResult(edit.intent, shadowOf(email).getResultCode(), null);
        assertEquals("gao@mailbox.example", ServerRule.text(info, R.id.email_text));

        info.findViewById(R.id.user_password).performClick();
        Dialog pass = ShadowDialog.getLatestDialog();
        ((EditText) pass.findViewById(R.id.password)).setText("bad");
        ((EditText) pass.findViewById(R.id.new_password)).setText("newpass1");
        ((EditText) pass.findViewById(R.id.re_password)).setText("newpass2");
        // When the old password is wrong and the new ones differ, the mismatch is what gets
        // reported.
        assertEquals("两次输入的密码不一致", Steps.tap(pass.findViewById(R.id.commit)));
        ((EditText) pass.findViewById(R.id.re_password)).setText("newpass1");
        // A wrong old password keeps the profile open.
        assertEquals("原密码错误", Steps.tap(pass.findViewById(R.id.commit)));
        assertFalse(info.isFinishing());
        info.findViewById(R.id.user_password).performClick();
        // The dialog is fetched again from ShadowDialog for the correct attempt.
        pass = ShadowDialog.getLatestDialog();
        ((EditText) pass.findViewById(R.id.password)).setText("user123");
        ((EditText) pass.findViewById(R.id.new_password)).setText("newpass1");
        ((EditText) pass.findViewById(R.id.re_password)).setText("newpass1");
        assertEquals("密码修改成功", Steps.tap(pass.findViewById(R.id.commit)));
        assertTrue(info.isFinishing());
        // Logging in with the new email and the new password proves both changes reached the
        // server.
        ServerRule.logIn("gao@mailbox.example", "newpass1");
        assertTrue(UserManager.isLogined(info));
        // both passwords go over TLS
        assertEquals(Collections.nCopies(2, "https://api.news.example:8080/api/v1/10_2016_05_80/user/repassword"),
                rule.requested("/user/repassword"));
    }

    @Test
    public void changeTheAvatarThenLogOut() throws Exception {
        ServerRule.logIn("user", "user123");
        final UserInfoActivity info = openFromMyTab();
        // The head image opens a choice dialog whose right button starts the image picker.
        info.findViewById(R.id.user_head_image).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialogRightBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A picked image URI leads to a crop request with PHOTO_RESULT_CODE.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ActionConstants.PHOTO_RESULT_CODE, crop.requestCode);
        // The crop returns a 150 by 150 bitmap in the data extra; the upload runs in the
        // background, so the test waits until the stored avatar points at the server.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        ServerRule.await(() -> UserManager.getUserAvatar(info).startsWith("http://users.example:8080/"));
        assertTrue(UserManager.getUserAvatar(info).startsWith("http://users.example:8080/"));

        // Logging out clears the login at once; passing the result back makes the my tab show the
        // login label again.
        info.findViewById(R.id.user_exit).performClick();
        assertFalse(UserManager.isLogined(info));
        shadowOf(my).receiveResult(asked.intent, shadowOf(info).getResultCode(), null);
        assertEquals("登录|注册", ServerRule.text(my, R.id.login));
    }
}
