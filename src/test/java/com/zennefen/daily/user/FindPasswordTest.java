/*
 * Covers recovering a password from the login screen by phone and by email. By phone, a first
 * commit reveals the code row, and the code button makes the server send an SMS whose code the
 * test reads from the server store. A second commit with that code makes the server text a new
 * password. By email, one commit mails the new password. Each success is proven by logging in with
 * the password read back from the newest sms or mail record. Malformed input, an unknown email,
 * and a missing or wrong code must each toast and keep the screen open.
 */
package com.zennefen.daily.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.zennefen.daily.R;
import com.zennefen.daily.activity.ui.FindPasswordActivity;
import com.zennefen.daily.activity.ui.LoginActivity;
import com.zennefen.daily.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.zennefen.daily.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Reaches the screen the way a user does, through the link on a freshly set up login screen.
     */
    private FindPasswordActivity open() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_password).performClick();
        return ServerRule.openNext(login, FindPasswordActivity.class);
    }

    /**
     * Returns the password field of the newest record of the given kind, such as sms or mail;
     * List.get throws if no record of that kind exists.
     */
    private String lastPassword(String kind) {
        List<JsonObject> sent = rule.server.store().records(kind);
        return sent.get(sent.size() - 1).get("password").getAsString();
    }

    @Test
    public void findThePasswordByPhone() throws Exception {
        FindPasswordActivity find = open();
        Steps.type(find, R.id.find_mail, "13800000003");
        // With a phone number, the first commit shows the code row instead of finishing, as the
        // visibility check proves.
        find.findViewById(R.id.commit).performClick();
        assertEquals(View.VISIBLE, find.findViewById(R.id.find_word_code).getVisibility());
        assertEquals("验证码已发送", Steps.tap(find.findViewById(R.id.findword_message)));
        // The code is read from the server store for this number, standing in for the user reading
        // the SMS.
        Steps.type(find, R.id.find_user_message, rule.server.store().lastSmsCode("13800000003"));
        assertEquals("新密码已通过短信发送", Steps.tap(find.findViewById(R.id.commit)));
        assertTrue(find.isFinishing());

        // Logging in as user with the texted password proves the server really changed it.
        ServerRule.logIn("user", lastPassword("sms"));
        assertTrue(UserManager.isLogined(find));
    }

    @Test
    public void theCodeGoesToTheNumberNowTyped() throws Exception {
        FindPasswordActivity find = open();
        // The first commit is made with 13800000001, and the field is then changed to 13800000003
        // before the code is requested.
        Steps.type(find, R.id.find_mail, "13800000001");
        find.findViewById(R.id.commit).performClick();
        Steps.type(find, R.id.find_mail, "13800000003");
        // The commit below only succeeds with the code stored for 13800000003, so the code must
        // follow the number now in the field and not the one first committed.
        assertEquals("验证码已发送", Steps.tap(find.findViewById(R.id.findword_message)));
        Steps.type(find, R.id.find_user_message, rule.server.store().lastSmsCode("13800000003"));
        assertEquals("新密码已通过短信发送", Steps.tap(find.findViewById(R.id.commit)));
    }

    @Test
    public void findThePasswordByEmail() throws Exception {
        FindPasswordActivity find = open();
        // An email needs no code: a single commit mails the new password and finishes the screen.
        Steps.type(find, R.id.find_mail, "user@mailbox.example");
        assertEquals("新密码已发送到您的邮箱", Steps.tap(find.findViewById(R.id.commit)));
        assertTrue(find.isFinishing());
        ServerRule.logIn("user", lastPassword("mail"));
        assertTrue(UserManager.isLogined(find));
    }

    @Test
    public void wrongInputKeepsTheScreen() throws Exception {
        FindPasswordActivity find = open();
        // An address without a dotted domain is refused as malformed, while a well-formed but
        // unregistered address gets a different toast.
        Steps.type(find, R.id.find_mail, "user@mailbox");
        assertEquals("格式不正确", Steps.tap(find.findViewById(R.id.commit)));
        Steps.type(find, R.id.find_mail, "nobody@mailbox.example");
        assertEquals("该邮箱未注册", Steps.tap(find.findViewById(R.id.commit)));
        // A seven-digit number is refused as malformed, just like the bad email.
        Steps.type(find, R.id.find_mail, "1380000");
        assertEquals("格式不正确", Steps.tap(find.findViewById(R.id.commit)));

        Steps.type(find, R.id.find_mail, "13800000003");
        find.findViewById(R.id.commit).performClick();
        // Committing while the code row is shown but empty asks for the code.
        assertEquals("请输入验证码", Steps.tap(find.findViewById(R.id.commit)));
        Steps.tap(find.findViewById(R.id.findword_message));
        // A code other than the one sent is refused.
        Steps.type(find, R.id.find_user_message, "0000");
        assertEquals("验证码错误", Steps.tap(find.findViewById(R.id.commit)));
        // None of these failures may close the screen.
        assertFalse(find.isFinishing());
    }
}
