package com.zennefen.daily.user;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zennefen.daily.ServerRule;

import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens: type, tap and read the toast. */
final class Steps {
    private Steps() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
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
}
