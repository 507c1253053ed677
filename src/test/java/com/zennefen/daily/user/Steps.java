package com.zennefen.daily.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.R;
import com.zennefen.daily.ServerRule;
import com.zennefen.daily.activity.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens: type, tap and read the toast, open the next screen, log in. */
final class Steps {
    private Steps() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps v and runs the app until a new toast shows; returns its text. */
    static String tap(View v) throws Exception {
        return toastAfter(v::performClick);
    }

    /** Does what the user does and runs the app until a new toast shows; returns its text. */
    static String toastAfter(Runnable action) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        action.run();
        ServerRule.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Builds the screen from started, which the caller has just started, checking it is cls. */
    static <T extends Activity> T open(Intent started, Class<T> cls) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** The next screen from started from, built. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(shadowOf(from).getNextStartedActivity(), cls);
    }

    /** Logs in on the login screen and waits until it closes. */
    static LoginActivity logIn(String name, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        ServerRule.await(login::isFinishing);
        return login;
    }
}
