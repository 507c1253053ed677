/*
 * Tests logging in from the my tab, the refusal of blank fields, and how a kept session is checked
 * when the my tab starts. The my tab starts the login screen for a result. After success, the test
 * feeds the RESULT_OK back by hand so the tab shows the user's nickname. The rule records the URLs
 * requested, so the test can check the scheme and path the app used for login.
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
import com.zennefen.daily.activity.ui.MyActivity;
import com.zennefen.daily.base.App;
import com.zennefen.daily.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void logInFromTheMyTab() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // While logged out, tapping the user area starts the login screen for a result; the
        // request is kept so the result can be delivered back later.
        my.findViewById(R.id.user_login_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(my).getNextStartedActivityForResult();
        LoginActivity login = ServerRule.open(asked.intent, LoginActivity.class);

        Steps.type(login, R.id.username, "user");
        Steps.type(login, R.id.password, "wrong");
        // A wrong password shows an error toast and leaves the screen open.
        assertEquals("用户名或密码错误", Steps.tap(login.findViewById(R.id.login)));
        assertFalse(login.isFinishing());

        Steps.type(login, R.id.password, "user123");
        login.findViewById(R.id.login).performClick();
        // Login completes asynchronously, so the test waits until the screen finishes before
        // reading its result code.
        ServerRule.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not deliver results on its own, so the test hands the login result to
        // the my tab, which then shows the nickname.
        shadowOf(my).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("高原网友", ServerRule.text(my, R.id.login));
        // the password goes over TLS
        assertEquals(Collections.nCopies(2, "https://users.example:8080/api/v1/YOUR_APP_ID/user/login"),
                rule.requested("/user/login"));
    }

    @Test
    public void emptyNameOrPasswordIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Steps.type(login, R.id.username, "user");
        // Only the name is filled in; a blank password alone is enough to refuse.
        assertEquals("用户名或密码不能为空", Steps.tap(login.findViewById(R.id.login)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theKeptSessionIsCheckedAtStart() throws Exception {
        // a session the server no longer knows logs the user off
        ServerRule.logIn("staff", "staff123");
        // The stored token is overwritten after a real login, so the session the app starts with
        // is one the server rejects.
        UserManager.saveUserToken(App.getInstance(), "EXPIRED");
        final MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The start-up check runs in the background, so the test waits until the user is logged
        // out before checking the label.
        ServerRule.await(() -> !UserManager.isLogined(my));
        assertEquals("登录|注册", ServerRule.text(my, R.id.login));

        // the session the server still knows keeps the user logged in
        ServerRule.logIn("staff", "staff123");
        // A second my tab starts with the valid staff session; waiting for isLoginStatusRead makes
        // sure the check has finished before the asserts.
        Robolectric.buildActivity(MyActivity.class).setup();
        ServerRule.await(() -> App.getInstance().isLoginStatusRead());
        assertTrue(UserManager.isLogined(App.getInstance()));
        // The staff account must come back flagged as a worker.
        assertTrue(UserManager.isWorker());
    }
}
