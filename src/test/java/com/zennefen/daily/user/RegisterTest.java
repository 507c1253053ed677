/*
 * Tests creating an account from the login screen, by phone and by email. The login screen starts
 * the register screen for a result. The fields login and asked keep both ends, so a test can hand
 * the result back by hand and then log in from the same login screen. Phone sign-up uses a code
 * read from the server store. Email sign-up sends an activation mail, and logging in before
 * activating offers to send it again. Form errors must toast and keep the screen open.
 */
package com.zennefen.daily.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.LoginActivity;
import com.zennefen.daily.activity.ui.RegisterActivity;
import com.zennefen.daily.activity.widget.TwoTipTwoBtnDialog;
import com.zennefen.daily.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by openRegister and read afterwards, to deliver the register result and to log in again
     * from the same screen.
     */
    private LoginActivity login;
    private ShadowActivity.IntentForResult asked;

    private RegisterActivity openRegister() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // Kept so the register result can be delivered back to this login screen.
        asked = shadowOf(login).getNextStartedActivityForResult();
        return ServerRule.open(asked.intent, RegisterActivity.class);
    }

    /**
     * Fills all four phone fields; each call overwrites whatever the previous call typed.
     */
    private void fillPhone(RegisterActivity reg, String phone, String code, String pass, String rePass) {
        Steps.type(reg, R.id.register_phone, phone);
        Steps.type(reg, R.id.register_phone_message, code);
        Steps.type(reg, R.id.register_phone_password, pass);
        Steps.type(reg, R.id.register_phone_repassword, rePass);
    }

    @Test
    public void registerByPhoneFromTheLoginScreen() throws Exception {
        RegisterActivity reg = openRegister();
        Steps.type(reg, R.id.register_phone, "13900000009");
        assertEquals("验证码已发送", Steps.tap(reg.findViewById(R.id.register_message)));
        // The code is read from the store after the SMS was requested just above.
        fillPhone(reg, "13900000009", rule.server.store().lastSmsCode("13900000009"), "pass123", "pass123");
        assertEquals("注册成功", Steps.tap(reg.findViewById(R.id.register_phone_commit)));
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

        // back on the login screen, which passes the success on to the screen that asked for it
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // On receiving RESULT_OK the login screen finishes with RESULT_OK too, passing the success
        // on.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the server keeps the new account
        ServerRule.logIn("13900000009", "pass123");
        // The new account gets a default name built from the last four digits of the number, 0009
        // of 13900000009.
        assertEquals("网友0009", UserManager.getUserName(login));
        // the password goes over TLS
        assertEquals(Collections.singletonList("https://api.news.example:8080/api/v1/10_2016_05_80/user/register"),
                rule.requested("/user/register"));
    }

    @Test
    public void phoneFormChecks() throws Exception {
        RegisterActivity reg = openRegister();
        Steps.type(reg, R.id.register_phone, "12345");
        assertEquals("格式不正确", Steps.tap(reg.findViewById(R.id.register_message)));
        // With the code left empty, the commit is refused as malformed even though the phone
        // number is valid.
        fillPhone(reg, "13900000009", "", "pass123", "pass123");
        assertEquals("格式不正确", Steps.tap(reg.findViewById(R.id.register_phone_commit)));
        // Mismatched passwords are reported while a code is filled in, so the mismatch toast is
        // what the user sees.
        fillPhone(reg, "13900000009", "1234", "pass123", "pass124");
        assertEquals("两次输入的密码不一致", Steps.tap(reg.findViewById(R.id.register_phone_commit)));
        // A number that is already registered gets its own toast.
        fillPhone(reg, "13800000003", "1234", "pass123", "pass123");
        assertEquals("该手机号已被注册", Steps.tap(reg.findViewById(R.id.register_phone_commit)));
        // A correct form with a code other than the one sent is refused.
        fillPhone(reg, "13900000009", "0000", "pass123", "pass123");
        assertEquals("验证码错误", Steps.tap(reg.findViewById(R.id.register_phone_commit)));
        // No failure may close the register screen.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void registerByEmailThenResendTheActivationMail() throws Exception {
        RegisterActivity reg = openRegister();
        // Switches the form to email sign-up.
        reg.findViewById(R.id.register_act_email).performClick();
        Steps.type(reg, R.id.register_email, "new.user@mailbox");
        Steps.type(reg, R.id.register_password, "pass123");
        Steps.type(reg, R.id.register_repassword, "pass123");
        assertEquals("格式不正确", Steps.tap(reg.findViewById(R.id.register_commit)));
        Steps.type(reg, R.id.register_email, "new.user@mailbox.example");
        assertEquals("注册成功，激活邮件已发送到您的邮箱，请到邮箱激活", Steps.tap(reg.findViewById(R.id.register_commit)));
        assertTrue(reg.isFinishing());
        // Exactly one mail, the activation mail, is stored after sign-up.
        assertEquals(1, rule.server.store().records("mail").size());

        // not yet activated: logging in offers to send the activation mail again
        Steps.type(login, R.id.username, "new.user@mailbox.example");
        Steps.type(login, R.id.password, "pass123");
        // The login screen kept in the field is reused; an unactivated account shows a dialog
        // instead of a toast, so the test waits for that dialog.
        login.findViewById(R.id.login).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof TwoTipTwoBtnDialog);
        TwoTipTwoBtnDialog dialog = (TwoTipTwoBtnDialog) ShadowDialog.getLatestDialog();
        assertEquals("帐号未激活", dialog.getTitleView().getText().toString());
        // The right button resends the activation mail, so the store then holds two mails, the
        // second addressed to the new account.
        assertEquals("激活邮件已重新发送", Steps.tap(dialog.getRightBtn()));
        assertEquals(2, rule.server.store().records("mail").size());
        assertEquals("new.user@mailbox.example", rule.server.store().records("mail").get(1).get("to").getAsString());
        // The account stays logged out until it is activated.
        assertFalse(UserManager.isLogined(login));
    }
}
