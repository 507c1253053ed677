package com.zennefen.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennefen.daily.activity.ui.LoginActivity;
import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import stubs.server.StandInServer;

/** Starts the stand-in server, points the app's sockets at it, runs the main looper for a test, and holds the steps several tests take. */
public class ServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer();
        int port = server.start();
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(port));
        // the device trusts the stand-in's certificate
        HttpsURLConnection.setDefaultSSLSocketFactory(StandInServer.tls().getSocketFactory());
    }

    @Override
    protected void after() {
        // let the app's background requests of this test end against this test's server
        settle(100);
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        server.stop();
    }

    /** The URLs the app asked of the stand-in, scheme included, whose path ends with pathEnd. */
    public List<String> requested(String pathEnd) {
        List<String> urls = new ArrayList<String>();
        for (JsonObject request : server.store().records("request")) {
            if (request.get("url").getAsString().endsWith(pathEnd)) {
                urls.add(request.get("url").getAsString());
            }
        }
        return urls;
    }

    /**
     * Runs the main looper (AsyncTask callbacks, delayed posts) until done is true, at most twenty
     * seconds, then lets the AsyncTasks still running finish and deliver their results.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle(40);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle(int rounds) {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < rounds && tasks.getActiveCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the app until from starts a screen; returns its intent. */
    public static Intent next(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** Builds the screen the intent names, checking it is cls. */
    public static <T extends Activity> T open(Intent started, Class<T> cls) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    public static <T extends Activity> T openNext(Activity from, Class<T> cls) throws Exception {
        return open(next(from), cls);
    }

    /** Builds the screen from started last, whichever it is. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the login screen; fails unless it closes. */
    public static void logIn(String name, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(name);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** The text of the TextView id in screen, an Activity or a View. */
    public static String text(Object screen, int id) {
        View v = screen instanceof View ? ((View) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A finger's tap on the centre of v, delivered through its window as the screen would. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the latest toast says text. */
    public static Callable<Boolean> toast(final String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Pulls a pull-to-refresh list with a finger: scrolled to the top, down (refresh), or scrolled to the end, up (load more). */
    public static void pull(PullToRefreshBase<?> list, boolean up) {
        if (list.getRefreshableView() instanceof ListView) {
            ListView lv = (ListView) list.getRefreshableView();
            lv.setSelection(up ? lv.getCount() - 1 : 0);
            shadowOf(Looper.getMainLooper()).idle();
            View last = lv.getChildAt(lv.getChildCount() - 1);
            if (up && last != null && last.getBottom() > lv.getHeight()) {
                // a last row taller than the list: scroll on to its end, as a finger would
                lv.scrollListBy(last.getBottom() - lv.getHeight());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        float y = up ? Math.max(list.getHeight() - 10, 30) : 10, d = up ? -20 : 20;
        float[] ys = { y, y + d, y + 20 * d, y + 20 * d };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Installs the device's media scanner, which Android asks (MediaStore.scanFile) when an app of
     * targetSdk below 30 starts the camera with a file:// EXTRA_OUTPUT. Call before a camera is started.
     */
    public static void mediaScanner() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The stand-in media provider: scanning a file gives it a content URI. */
    public static class MediaScanner extends ContentProvider {
        private int next = 1;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + next++));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
