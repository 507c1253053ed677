package com.zennefen.daily;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zennefen.daily.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

/** Starts the stand-in server, points the app's sockets at it, and runs the main looper for a test. */
public class ServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer();
        int port = server.start();
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        server.stop();
    }

    /** Runs the main looper (AsyncTask callbacks, delayed posts) until done is true, at most ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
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
